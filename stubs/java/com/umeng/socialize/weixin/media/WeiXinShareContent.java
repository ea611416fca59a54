// Stand-in for the Umeng social SDK: a share/sign-in service that sends nothing; written from this app's callers.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.SimpleShareContent;
import com.umeng.socialize.media.UMediaObject;

public class WeiXinShareContent extends SimpleShareContent {

	public WeiXinShareContent(String shareContent) {
		super(shareContent);
	}

	public WeiXinShareContent(UMediaObject media) {
		super(media);
	}

	@Override
	public SHARE_MEDIA getPlatform() {
		return SHARE_MEDIA.WEIXIN;
	}
}
