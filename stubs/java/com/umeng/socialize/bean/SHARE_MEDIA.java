// Stand-in for the Umeng social SDK: a share/sign-in service that sends nothing; written from this app's callers.
package com.umeng.socialize.bean;

/** The ten platforms ShareManager lists, plus the ones its Yixin and Instagram handlers and media name. */
public enum SHARE_MEDIA {
	/**
	 * The SDK's enum has more platforms than these.
	 */
	WEIXIN, WEIXIN_CIRCLE, SINA, TENCENT, QZONE, QQ, EMAIL, SMS, DOUBAN, RENREN,
	YIXIN, YIXIN_CIRCLE, INSTAGRAM
}
