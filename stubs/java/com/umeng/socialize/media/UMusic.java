// Stand-in for the Umeng social SDK: a share/sign-in service that sends nothing; written from this app's callers.
package com.umeng.socialize.media;

public class UMusic extends UMediaObject {

	private final String url;

	public UMusic(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
