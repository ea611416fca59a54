// Stand-in for the Umeng social SDK: a share/sign-in service that sends nothing; written from this app's callers.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;

/** Base of the platform handlers: the platform it serves and a title (used when a post has none). */
public abstract class UMSsoHandler {

	private SHARE_MEDIA platform;
	private String title;

	protected UMSsoHandler(SHARE_MEDIA platform) {
		this.platform = platform;
	}

	public SHARE_MEDIA getPlatform() {
		return platform;
	}

	protected void setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	/** Registers with the services made so far (see UMServiceFactory). */
	public void addToSocialSDK() {
		UMServiceFactory.addToSocialSDK(this);
	}
}
