// Stand-in for the Umeng social SDK: a share/sign-in service that sends nothing; written from this app's callers.
package com.umeng.socialize.media;

/** Base of what setShareMedia takes: target url, title and thumb. */
public class UMediaObject {

	private String targetUrl;
	private String title;
	private UMImage thumb;

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setThumb(UMImage thumb) {
		this.thumb = thumb;
	}

	public UMImage getThumb() {
		return thumb;
	}
}
