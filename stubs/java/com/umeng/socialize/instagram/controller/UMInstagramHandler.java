// Stand-in for the Umeng social SDK: a share/sign-in service that sends nothing; written from this app's callers.
package com.umeng.socialize.instagram.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

public class UMInstagramHandler extends UMSsoHandler {

	public UMInstagramHandler(Activity activity) {
		super(SHARE_MEDIA.INSTAGRAM);
	}
}
