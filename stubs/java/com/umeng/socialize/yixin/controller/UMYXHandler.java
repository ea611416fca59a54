// Stand-in for the Umeng social SDK: a share/sign-in service that sends nothing; written from this app's callers.
package com.umeng.socialize.yixin.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Activity and appId are ignored here, unlike the Umeng handler.
 */
public class UMYXHandler extends UMSsoHandler {

	public UMYXHandler(Activity activity, String appId) {
		super(SHARE_MEDIA.YIXIN);
	}

	public void setToCircle(boolean toCircle) {
		setPlatform(toCircle ? SHARE_MEDIA.YIXIN_CIRCLE : SHARE_MEDIA.YIXIN);
	}

	/** Nothing loads here, so no loading dialog is ever shown either way. */
	public void enableLoadingDialog(boolean enable) {
	}
}
