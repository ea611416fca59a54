// Stand-in for the Umeng social SDK: a share/sign-in service that sends nothing; written from this app's callers.
package com.umeng.socialize.sso;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class RenrenSsoHandler extends UMSsoHandler {

	public RenrenSsoHandler(Context context, String appId, String apiKey, String secret) {
		// appId, apiKey and secret are ignored; the SDK signs in to Renren with them.
		super(SHARE_MEDIA.RENREN);
	}
}
