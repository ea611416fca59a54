// Stand-in for the Umeng social SDK: a share/sign-in service that sends nothing; written from this app's callers.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

	public UMWXHandler(Context context, String appId) {
		// appId is ignored; the SDK registers it with WeChat.
		super(SHARE_MEDIA.WEIXIN);
	}

	/** true: posts go to Moments (WEIXIN_CIRCLE) instead of chats. */
	public void setToCircle(boolean toCircle) {
		setPlatform(toCircle ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN);
	}
}
