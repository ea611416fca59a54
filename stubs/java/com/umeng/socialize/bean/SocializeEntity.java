// Stand-in for the Umeng social SDK: a share/sign-in service that sends nothing; written from this app's callers.
package com.umeng.socialize.bean;

import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;

/** What a postShare would send to one platform. */
public class SocializeEntity {

	private final SHARE_MEDIA platform;
	private final String shareContent;
	private final String targetUrl;
	private final String title;
	private final UMediaObject media;

	public SocializeEntity(SHARE_MEDIA platform, String shareContent, String targetUrl, String title,
			UMediaObject media) {
		this.platform = platform;
		this.shareContent = shareContent;
		this.targetUrl = targetUrl;
		this.title = title;
		this.media = media;
	}

	public SHARE_MEDIA getPlatform() {
		return platform;
	}

	public String getShareContent() {
		return shareContent;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public String getTitle() {
		return title;
	}

	/** The image, music or video posted; null for text only. */
	public UMediaObject getMedia() {
		return media;
	}

	/** The picture posted: the media itself when it is an image, else its thumb. */
	public UMImage getImage() {
		if (media instanceof UMImage) {
			return (UMImage) media;
		}
		return media == null ? null : media.getThumb();
	}

	@Override
	public String toString() {
		return platform + " text=" + shareContent + " url=" + targetUrl + " title=" + title;
	}
}
