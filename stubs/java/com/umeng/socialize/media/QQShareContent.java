// Stand-in for the Umeng social SDK: a share/sign-in service that sends nothing; written from this app's callers.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QQShareContent extends SimpleShareContent {

	public QQShareContent(String shareContent) {
		super(shareContent);
	}

	public QQShareContent(UMediaObject media) {
		super(media);
	}

	@Override
	public SHARE_MEDIA getPlatform() {
		return SHARE_MEDIA.QQ;
	}
}
