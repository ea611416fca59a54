/*
 * Wraps the Umeng social SDK's UMSocialService, obtained under the DESCRIPTOR key, and holds the
 * share parameters (type, title, content, url and one picture) that every platform setter reads.
 * Callers set parameters through one of the initParameters overloads, then call init, which
 * rebuilds the chooser's channel list, registers each platform handler with its type-specific
 * content, sets the generic content and orders the SDK's platforms. open starts
 * SocialChooseActivity, which reads getShareList and sends through choose. State lives in the one
 * instance kept by getInstance, and many steps cast the stored context to Activity, so it has to
 * be one.
 */
package com.jaltero.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.instagram.controller.UMInstagramHandler;
import com.umeng.socialize.instagram.media.InstagramShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMusic;
import com.umeng.socialize.sso.EmailHandler;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.RenrenSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.umeng.socialize.yixin.controller.UMYXHandler;
import com.umeng_social_sdk_res_lib.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 友盟分享调用管理类
 * 
 */
public class ShareManager {

	/**
	 * Key under which initController asks UMServiceFactory for the controller.
	 */
	public static final String DESCRIPTOR = "com.umeng.share";

	/**
	 * 控制器
	 */
	private UMSocialService mController;
	/**
	 * 分享标题
	 */
	private String title;

	private String des;
	/**
	 * 分享文本
	 */
	private String content;
	/**
	 * 分享文字来源
	 */
	private String source;
	/**
	 * 分享链接 (视频/音频)
	 */
	private String url;
	/**
	 * 来源图片链接地址
	 */
	private String picLink;
	/**
	 * 本地图片
	 */
	private int picResId;
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 分享类型（1：文本分享，2：图片分享,3：文本图片分享，4：音频分享，5：视频分享）
	 */
	private int type = 0;
	/**
	 * 图片来源（0：本地资源，1：Bitmap，2：地址）
	 */
	private int picMode;

	/**
	 * Read by getUMImage only while picMode is 1, which only the Bitmap overload sets.
	 */
	private Bitmap picBitmap;

	// 单例
	private static ShareManager shareManager;

	// 分享渠道列表
	private List<Map<String, Object>> list;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	public ShareManager(Context context) {
		this.context = context;
		initController();
		// Seeds defaults through the link overload: type becomes TYPE_PIC_TEXT, title and content
		// get the same text, and because picLink is non-null picMode becomes 2, so init works
		// without another initParameters call.
		initParameters(ShareConstants.TYPE_PIC_TEXT,
				"友盟分享组件", "来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能",
				"来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能", "http://www.umeng.com/social",
				"http://www.umeng.com/images/pic/banner_module_social.png");
	}

	/**
	 * 获得单例
	 * 
	 * @param context
	 *            上下文
	 * @return 管理类对象
	 */
	public static ShareManager getInstance(Context context) {
		// Not synchronized. The Activity kept is replaced by the caller's once it has finished;
		// setContext replaces it as well.
		if (shareManager == null) {
			shareManager = new ShareManager(context);

		} else if (((Activity) shareManager.context).isFinishing()) {
			shareManager.context = context;
		}
		return shareManager;
	}

	/**
	 * 初始化控制器
	 */
	public void initController() {
		// 通过DESCRIPTOR获取UMSocialService实例对象
		mController = UMServiceFactory.getUMSocialService(DESCRIPTOR);
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Replaces the context unchecked; the setters that cast it need an Activity here.
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * 初始化参数
	 * 
	 * @param type
	 *            分享类型（1：文本分享，2：图片分享，3：图文分享，4：音频分享，5：视频分享）
	 * @param source
	 *            文字来源
	 * @param title
	 *            分享标题
	 * @param content
	 *            分享内容
	 * @param url
	 *            链接地址
	 * @param picLink
	 *            来源图片链接地址
	 */

	public void initParameters(int type, String source, String title,
			String content, String url, String picLink) {

		// Only non-null or non-zero arguments overwrite fields, so 0 and null keep earlier values;
		// for example (0, null, "T", "", null, null) keeps type, source, url and the picture but
		// sets title and content to "T" through the fallback below.
		if (type != 0) {
			this.type = type;
		}

		if (source != null) {
			this.source = source;
		}

		if (title != null) {
			this.title = title;
		}

		// An empty or null content falls back to the title; when title is null too, content stays
		// as it was.
		if (!TextUtils.isEmpty(content)) {
			this.content = content;
		} else if (title != null) {
			this.content = title;
		}

		if (url != null) {
			this.url = url;
		}

		// Any non-null picLink, even an empty string, switches getUMImage to the link; the
		// chooser's SMS entry passes "" this way.
		if (picLink != null) {
			this.picLink = picLink;
			picMode = 2;
		}

	}

	/**
	 * 初始化分享参数
	 * 
	 * @param type
	 *            分享类型（1：文本分享，2：图片分享，3：图文分享，4：音频分享，5：视频分享）
	 * @param source
	 *            分享来源
	 * @param title
	 *            图文分享标题
	 * @param content
	 *            图文分享内容
	 * @param url
	 *            图文分享链接
	 * @param picResId
	 *            分享图片id
	 */
	public void initParameters(int type, String source, String title,
			String content, String url, int picResId) {

		// Same merge rules as the link overload; only the picture step differs.
		if (type != 0) {
			this.type = type;
		}

		if (source != null) {
			this.source = source;
		}

		if (title != null) {
			this.title = title;
		}

		if (!TextUtils.isEmpty(content)) {
			this.content = content;
		} else if (title != null) {
			this.content = title;
		}

		if (url != null) {
			this.url = url;
		}

		// A zero id counts as no picture, so the previous picMode and picture stay in effect.
		if (picResId != 0) {
			this.picResId = picResId;
			picMode = 0;
		}
	}

	/**
	 * 初始化参数
	 * 
	 * @param type
	 *            分享类型（1：文本分享，2：图片分享，3：图文分享，4：音频分享，5：视频分享）
	 * @param source
	 *            分享来源
	 * @param title
	 *            图文分享标题
	 * @param content
	 *            图文分享内容
	 * @param url
	 *            图文分享链接
	 * @param picBitmap
	 *            分享图片
	 */
	public void initParameters(int type, String source, String title,
			String content, String url, Bitmap picBitmap) {

		if (type != 0) {
			this.type = type;
		}

		if (source != null) {
			this.source = source;
		}

		if (title != null) {
			this.title = title;
		}

		if (!TextUtils.isEmpty(content)) {
			this.content = content;
		} else if (title != null) {
			this.content = title;
		}

		if (url != null) {
			this.url = url;
		}

		// A null bitmap leaves picMode as it was, so an earlier resource or link picture still
		// applies.
		if (picBitmap != null) {
			this.picBitmap = picBitmap;
			picMode = 1;
		}

	}

	/**
	 * 初始化方法，在调用前需先调用initParameters()，否则引入资源将出现错误
	 */
	public void init() {

		// Rebuilding the list discards any earlier name-based removePlatform or sortPlatform
		// changes, so those have to come after init.
		initShareList();

		// 设置人人网应用网站
		mController.setAppWebSite(SHARE_MEDIA.RENREN, "http://www.umeng.com/social");
		// 各平台的分享设置
		setSmsShare();
		setEmailShare();
		// These setters read type, title, content, url and the picture set by initParameters at
		// the time of this call.
		setWeiXinShare(ShareConstants.APPIDWEIXIN);
		setTencentShare(ShareConstants.APPIDQQ);
		setFacebookShare();
		// Runs after the fixed website call above, so the RENREN website is set last from url.
		setRenRenShare();
		setInstagramShare();
		setSSO(ShareConstants.APPIDQQ, ShareConstants.KEYQQ);
		// Comes after every platform-specific content and sets the generic content from title, url
		// and picture.
		setShare();
		// Gives the SDK's platforms the same order as initShareList's channel entries.
		sortPlatform(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SINA,
				SHARE_MEDIA.WEIXIN_CIRCLE,  SHARE_MEDIA.TENCENT,
				SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ, SHARE_MEDIA.EMAIL,
				SHARE_MEDIA.SMS, SHARE_MEDIA.DOUBAN, SHARE_MEDIA.RENREN);
	}

	/**
	 * 配置SSO
	 * 
	 * @param appIdTencent
	 *            QQ平台id
	 * @param keyTencent
	 *            QQ平台key
	 */
	public void setSSO(String appIdTencent, String keyTencent) {
		// QQ空间SSO授权
		 mController.getConfig().setSsoHandler( new QZoneSsoHandler((Activity)
		 context, appIdTencent, keyTencent));

		// 新浪微博SSO授权
		mController.getConfig().setSsoHandler(new SinaSsoHandler());

		// Four SSO handlers are registered here, QZONE (which needs the Activity cast), SINA,
		// TENCENT and RENREN; openSSO registers the last three again and closeSSO removes them.
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());

		// 设置renren sso handler
		RenrenSsoHandler renrenSsoHandler = new RenrenSsoHandler(context,
				"YOUR_RENREN_APP_ID", "YOUR_RENREN_API_KEY",
				"YOUR_RENREN_SECRET");
		mController.getConfig().setSsoHandler(renrenSsoHandler);

	}

	/**
	 * 微信朋友圈的分享
	 * 
	 * @param appIdWeiXin
	 *            微信平台id
	 */
	public void setWeiXinShare(String appIdWeiXin) {
		// 设置微信appId
		UMWXHandler wxHandler = new UMWXHandler(context, appIdWeiXin);
		// Both handlers use the same app id; the second is flagged setToCircle(true) for the
		// circle channel.
		wxHandler.setTitle(title);
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(context, appIdWeiXin);
		wxCircleHandler.setTitle(title);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		UMImage umImage = getUMImage();
		umImage.setTargetUrl(url);
		umImage.setTitle(title);
		// Each known type registers one WeiXinShareContent and one CircleShareContent; any other
		// value registers neither.
		switch (type) {
			case ShareConstants.TYPE_TEXT:
				// For text, the friend content ends as plain content while the circle content gets
				// content+url; content "Hi" and url "u" give "Hi" and "Hiu".
				WeiXinShareContent weixinContent = new WeiXinShareContent(
						content + url);
				weixinContent.setTargetUrl(url);
				weixinContent.setShareContent(content);
				mController.setShareMedia(weixinContent);

				CircleShareContent circleShareContent = new CircleShareContent(
						content);
				circleShareContent.setTargetUrl(url);
				circleShareContent.setShareContent(content + url);
				mController.setShareMedia(circleShareContent);

				break;
			case ShareConstants.TYPE_PIC:
				// getUMImage is called again for each object, so each gets its own UMImage built
				// from the current picMode.
				WeiXinShareContent weixinContent1 = new WeiXinShareContent(
						getUMImage());
				weixinContent1.setTargetUrl(url);
				mController.setShareMedia(weixinContent1);

				CircleShareContent circleShareContent1 = new CircleShareContent(
						getUMImage());
				circleShareContent1.setTargetUrl(url);
				mController.setShareMedia(circleShareContent1);
				break;
			case ShareConstants.TYPE_PIC_TEXT:
				WeiXinShareContent weixinContent2 = new WeiXinShareContent(
						getUMImage());
				weixinContent2.setTargetUrl(url);
				weixinContent2.setShareContent(content);
				mController.setShareMedia(weixinContent2);

				CircleShareContent circleShareContent2 = new CircleShareContent(
						getUMImage());
				circleShareContent2.setTargetUrl(url);
				circleShareContent2.setShareContent(content);
				mController.setShareMedia(circleShareContent2);
				

				break;
			case ShareConstants.TYPE_AUDIO:
				
				/**
				 * 网络音频链接
				 */
				UMusic uMusic = new UMusic(url);
				
				/**
				 * 设置音乐缩略图
				 */
				uMusic.setThumb(getUMImage());
				
				// Audio and video wrap url as the media with the picture as thumbnail, and both
				// channels carry content+url as text.
				WeiXinShareContent weixinContent3 = new WeiXinShareContent(uMusic);
				weixinContent3.setTargetUrl(url);
				weixinContent3.setShareContent(content + url);
				mController.setShareMedia(weixinContent3);

				CircleShareContent circleShareContent3 = new CircleShareContent(uMusic);
				circleShareContent3.setTargetUrl(url);
				circleShareContent3.setShareContent(content + url);
				mController.setShareMedia(circleShareContent3);

				break;
			case ShareConstants.TYPE_VIDEO:
				
				// Same shape as the audio case, with UMVideo in place of UMusic.
				UMVideo umVideo = new UMVideo(url);
				
				umVideo.setThumb(getUMImage());
				
				WeiXinShareContent weixinContent4 = new WeiXinShareContent(umVideo);
				weixinContent4.setShareContent(content + url);
				weixinContent4.setTargetUrl(url);
				mController.setShareMedia(weixinContent4);

				CircleShareContent circleShareContent4 = new CircleShareContent(umVideo);
				circleShareContent4.setTargetUrl(url);
				circleShareContent4.setShareContent(content + url);
				mController.setShareMedia(circleShareContent4);

				break;
			default:
				break;
		}
	}

	/**
	 * QQ好友\QQ空间
	 * 
	 * @param appIdTencent
	 *            QQ平台id
	 */
	public void setTencentShare(String appIdTencent) {
		// Both handlers need the stored context to be an Activity and take the key from
		// ShareConstants rather than from a parameter.
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity) context,
				appIdTencent, ShareConstants.KEYQQ);
		qqSsoHandler.addToSocialSDK();
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler((Activity) context,
				appIdTencent, ShareConstants.KEYQQ);
		qZoneSsoHandler.addToSocialSDK();

		// 设置QQ分享内容
		switch (type) {
			case ShareConstants.TYPE_TEXT:

				// Text shares content+url both as the constructor text and as the share content.
				QQShareContent qqContent = new QQShareContent(content + url);
				qqContent.setTargetUrl(url);
				qqContent.setShareContent(content + url);
				mController.setShareMedia(qqContent);

				break;
			case ShareConstants.TYPE_PIC:

				QQShareContent qqContent1 = new QQShareContent(getUMImage());
				qqContent1.setTargetUrl(url);
				mController.setShareMedia(qqContent1);
				break;
			case ShareConstants.TYPE_PIC_TEXT:

				QQShareContent qqContent2 = new QQShareContent(getUMImage());
				qqContent2.setTargetUrl(url);
				qqContent2.setShareContent(content);
				mController.setShareMedia(qqContent2);
				break;
			case ShareConstants.TYPE_AUDIO:
				UMusic uMusic = new UMusic(url);
				uMusic.setThumb(getUMImage());
				QQShareContent qqContent3 = new QQShareContent(uMusic);
				qqContent3.setTargetUrl(url);
				qqContent3.setShareContent(content + url);
				mController.setShareMedia(qqContent3);
				break;
			case ShareConstants.TYPE_VIDEO:
				UMVideo umVideo = new UMVideo(url);
				umVideo.setThumb(getUMImage());
				QQShareContent qqContent4 = new QQShareContent(umVideo);
				qqContent4.setShareContent(content + url);
				qqContent4.setTargetUrl(url);
				mController.setShareMedia(qqContent4);
				break;
			default:
				// Unknown types still register a picture with content+url, whereas setWeiXinShare
				// registers nothing for them.
				QQShareContent qqContent5 = new QQShareContent(getUMImage());
				qqContent5.setTargetUrl(url);
				qqContent5.setShareContent(content + url);
				mController.setShareMedia(qqContent5);
				break;
		}

	}

	/**
	 * Facebook（未启用）
	 */
	public void setFacebookShare() {
	}

	/**
	 * 易信平台
	 */
	public void setYiXinShare(String appIdYiXin) {
		// init does not call this, so these handlers are added only by an explicit call; the
		// loading dialog is turned off on the first handler only.
		UMYXHandler yixinHandler = new UMYXHandler((Activity) context, appIdYiXin);
		yixinHandler.enableLoadingDialog(false);
		yixinHandler.addToSocialSDK();

		UMYXHandler yxCircleHandler = new UMYXHandler((Activity) context, appIdYiXin);
		yxCircleHandler.setToCircle(true);
		yxCircleHandler.addToSocialSDK();

		yxCircleHandler.addToSocialSDK();
	}

	/**
	 * 短信分享
	 */
	public void setSmsShare() {
		SmsHandler smsHandler = new SmsHandler();
		smsHandler.addToSocialSDK();
	}

	/**
	 * email分享
	 */
	public void setEmailShare() {
		EmailHandler emailHandler = new EmailHandler();
		emailHandler.addToSocialSDK();
	}

	/**
	 * 人人网
	 */
	public void setRenRenShare() {
		// Reads the current url, so it reflects the last initParameters call or the constructor
		// default.
		mController.setAppWebSite(SHARE_MEDIA.RENREN, url);
	}

	/**
	 * Instagram
	 */
	public void setInstagramShare() {
		// 设置Instagram Handler
		UMInstagramHandler instagramHandler = new UMInstagramHandler((Activity) context);
		// The Instagram content carries only the picture; title, content and url are not used.
		instagramHandler.addToSocialSDK();

		// 设置Instagram sharecontent
		InstagramShareContent instagramShareContent = new InstagramShareContent(
				getUMImage());

		mController.setShareMedia(instagramShareContent);
	}
	
	/**
	 * 设置分享参数和图片
	 */
	public void setShare() {
		// The generic text uses title, not content, directly followed by url: title "T" and url
		// "u" give "Tu". Values other than 1 to 5 take the same path as picture and text.
		switch (type) {
		case ShareConstants.TYPE_TEXT:
			mController.setShareContent(title + url);
			break;
		case ShareConstants.TYPE_PIC:
			mController.setShareMedia(getUMImage());
			break;
		case ShareConstants.TYPE_PIC_TEXT:
			mController.setShareContent(title + url);
			mController.setShareMedia(getUMImage());
			break;
		case ShareConstants.TYPE_AUDIO:
			UMusic uMusic = new UMusic(url);
			uMusic.setTitle(title);
			uMusic.setThumb(getUMImage());
			mController.setShareMedia(uMusic);
			break;
		case ShareConstants.TYPE_VIDEO:
			UMVideo umVideo = new UMVideo(url);
			umVideo.setTitle(title);
			umVideo.setThumb(getUMImage());
			mController.setShareMedia(umVideo);
			break;
		default:
			mController.setShareContent(title + url);
			mController.setShareMedia(getUMImage());
			break;
		}

	}

	/**
	 * 删除渠道
	 * 
	 * @param shareMedia
	 *            需删除的平台
	 */
	public void removePlatform(SHARE_MEDIA... shareMedia) {
		// Changes only the SDK's platform set; the chooser grid's entries change through the
		// String[] overload.
		mController.getConfig().removePlatform(shareMedia);
	}

	/**
	 * 排序渠道
	 * 
	 * @param shareMedia
	 *            需排序的平台
	 */
	public void sortPlatform(SHARE_MEDIA... shareMedia) {
		// Orders the SDK's platforms only; the chooser's order comes from initShareList and
		// sortPlatform(String[]).
		mController.getConfig().setPlatformOrder(shareMedia);
	}

	/**
	 * 登录
	 */
	public void login() {
		mController.openUserCenter(context, 16);
	}

	/**
	 * 打开分享渠道选择界面
	 */
	public void open() {
		// 跳转到分享渠道选择界面
		Intent intent = new Intent(context, SocialChooseActivity.class);
		// Both starting the activity and the bottom push transition go through the stored context,
		// which the cast requires to be an Activity.
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(
				R.anim.push_bottom_in, R.anim.push_bottom_out);

	}

	/**
	 * 直接由选择打开渠道发送
	 * 
	 * @param shareMedia
	 *            选择渠道
	 */
	public void choose(SHARE_MEDIA shareMedia) {
		// Both callbacks are empty, so the outcome of the post is not reported to the caller; the
		// content sent is what the controller holds, which is why the chooser runs init first.
		mController.postShare(context, shareMedia,
				new SocializeListeners.SnsPostListener() {

					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity entity) {
					}

				});

	}

	/**
	 * 初始化分享列表
	 */

	public void initShareList() {
		// The three arrays are parallel: index i pairs a label, an icon and a SHARE_MEDIA, and the
		// loop runs on name.length, so an entry added to one array has to be added to the others
		// at the same index.
		String name[] = { "微信", "微博", "朋友圈", "腾讯微博", "QQ空间", "QQ好友", "邮件", "短信",
				"豆瓣", "人人网" };
		int pic[] = { R.drawable.umeng_socialize_wechat,
				R.drawable.umeng_socialize_sina_on,
				R.drawable.umeng_socialize_wxcircle,
				R.drawable.umeng_socialize_tx_on,
				R.drawable.umeng_socialize_qzone_on,
				R.drawable.umeng_socialize_qq_on,
				R.drawable.umeng_socialize_gmail,
				R.drawable.umeng_socialize_sms,
				R.drawable.umeng_socialize_douban_on,
				R.drawable.umeng_socialize_renren_on };
		SHARE_MEDIA medias[] = { SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SINA,
				SHARE_MEDIA.WEIXIN_CIRCLE,  SHARE_MEDIA.TENCENT,
				SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ, SHARE_MEDIA.EMAIL,
				SHARE_MEDIA.SMS, SHARE_MEDIA.DOUBAN, SHARE_MEDIA.RENREN };
		// A new list replaces the old one; anything holding the earlier reference, such as the
		// chooser's grid, keeps the old list.
		list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < name.length; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			// SocialChooseActivity reads "name" and "media", and the String[] remove and sort
			// match on "name".
			item.put("name", name[i]);
			item.put("pic", pic[i]);
			item.put("media", medias[i]);
			list.add(item);
		}
	}

	/**
	 * 获取渠道列表
	 * 
	 * @return 分享渠道列表
	 */
	public List<Map<String, Object>> getShareList() {
		// Returns the live list, not a copy; it is null until init or initShareList has run.
		return list;
	}

	/**
	 * 删除不需要的渠道
	 * 
	 * @param name
	 *            需删除的平台
	 */
	public void removePlatform(String name[]) {
		// Each name removes at most its first match, and unmatched names are ignored; a name given
		// twice removes a second match if one exists. list has to be built by init first.
		for (int i = 0; i < name.length; i++) {
			for (int j = 0; j < list.size(); j++) {
				String listName = (String) list.get(j).get("name");
				if (listName.equals(name[i])) {
					list.remove(j);
					j = j - 1;
					break;
				}
			}
		}
	}

	/**
	 * 排列渠道顺序，未找到的名称按第一个渠道处理
	 * 
	 * @param name
	 *            需排列的平台
	 */
	public void sortPlatform(String name[]) {
		// For each i, the entry named name[i] moves to position i, and an unfound name moves the
		// current first entry instead: [A,B,C] with {C,A} gives [C,A,B]; with {B,X} it gives
		// [B,A,C] and then [A,B,C].
		for (int i = 0; i < name.length; i++) {
			int index = 0;
			for (int j = 0; j < list.size(); j++) {
				if (list.get(j).get("name").equals(name[i])) {
					index = j;
					break;
				}
			}
			// An empty list makes get(0) throw, and more names than entries make add(i) throw
			// IndexOutOfBoundsException.
			Map<String, Object> item = list.get(index);
			list.remove(index);
			list.add(i, item);
		}
	}

	/**
	 * Registers the same SINA, TENCENT and RENREN handlers that closeSSO removes by platform.
	 */
	private void openSSO() {
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		mController.getConfig().setSsoHandler(
				new RenrenSsoHandler(context, "YOUR_RENREN_APP_ID",
						"YOUR_RENREN_API_KEY",
						"YOUR_RENREN_SECRET"));
	}

	private void closeSSO() {
		mController.getConfig().removeSsoHandler(SHARE_MEDIA.SINA);
		mController.getConfig().removeSsoHandler(SHARE_MEDIA.TENCENT);
		mController.getConfig().removeSsoHandler(SHARE_MEDIA.RENREN);
	}

	/**
	 * Drops RENREN and DOUBAN from the SDK platforms, then opens the SDK's own share panel rather
	 * than SocialChooseActivity.
	 */
	public void removePlatform() {
		// 删除不需要分享渠道
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN,
				 SHARE_MEDIA.DOUBAN);
		mController.openShare((Activity) context, false);
	}

	/**
	 * 加载图片
	 * 
	 * @return UMImage
	 */

	public UMImage getUMImage() {
		// 0 uses picResId, 1 picBitmap, 2 picLink; the latest initParameters overload that received
		// a picture decides. Any other mode returns null after a toast.
		UMImage umImage = null;
		// Each call builds a new UMImage from the current mode, so parameters changed after init
		// reach only later calls.
		switch (picMode) {
		case 0:
			umImage = new UMImage(context, picResId);
			break;
		case 1:
			umImage = new UMImage(context, picBitmap);
			break;
		case 2:
			umImage = new UMImage(context, picLink);
			break;
		default:
			Toast.makeText(context, "分享图片格式不匹配", Toast.LENGTH_LONG).show();
			break;
		}
		return umImage;
	}

}
