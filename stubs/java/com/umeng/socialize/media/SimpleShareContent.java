// Stand-in for the Umeng social SDK: a share/sign-in service that sends nothing; written from this app's callers.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** Content for one platform: text and/or a media (image, music, video). */
public abstract class SimpleShareContent extends UMediaObject {

	private String shareContent;
	private UMediaObject media;

	protected SimpleShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	protected SimpleShareContent(UMediaObject media) {
		this.media = media;
	}

	/** The platform this content is for. */
	public abstract SHARE_MEDIA getPlatform();

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareContent() {
		return shareContent;
	}

	public UMediaObject getMedia() {
		return media;
	}
}
