// Stand-in for the Umeng social SDK: a share/sign-in service that sends nothing; written from this app's callers.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.SimpleShareContent;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps what the app sets and reports it on postShare; nothing is sent and nobody is signed in.
 * Platform contents (WeiXinShareContent, QQShareContent...) are kept per platform; setShareContent and
 * a plain UMImage/UMusic/UMVideo are the default for the other platforms.
 */
public class UMSocialService {

	/** eCode given to onComplete: the stand-in took the post (it sends it nowhere). */
	public static final int CODE_TAKEN = 200;

	private final String descriptor;
	private final SocializeConfig config = new SocializeConfig();
	private final Map<SHARE_MEDIA, SimpleShareContent> contents = new HashMap<SHARE_MEDIA, SimpleShareContent>();
	private final Map<SHARE_MEDIA, String> webSites = new HashMap<SHARE_MEDIA, String>();
	private String shareContent;
	private UMediaObject shareMedia;
	private SocializeEntity lastPost;

	UMSocialService(String descriptor) {
		this.descriptor = descriptor;
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setAppWebSite(SHARE_MEDIA platform, String url) {
		webSites.put(platform, url);
	}

	public void setShareContent(String text) {
		shareContent = text;
	}

	public void setShareMedia(UMediaObject media) {
		if (media instanceof SimpleShareContent) {
			contents.put(((SimpleShareContent) media).getPlatform(), (SimpleShareContent) media);
		} else {
			shareMedia = media;
		}
	}

	public void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
		// Both callbacks run before postShare returns, with code 200 whatever the platform. The
		// SDK sends the post in the background and reports later, with other codes on failure.
		listener.onStart();
		lastPost = entityFor(platform);
		Log.i("UMSocialService", descriptor + " post " + lastPost);
		listener.onComplete(platform, CODE_TAKEN, lastPost);
	}

	/** What the last postShare reported, or null. */
	public SocializeEntity getLastPost() {
		return lastPost;
	}

	private SocializeEntity entityFor(SHARE_MEDIA platform) {
		SimpleShareContent content = contents.get(platform);
		String text = shareContent;
		UMediaObject media = shareMedia;
		String url = null;
		String title = null;
		if (content != null) {
			text = content.getShareContent();
			media = content.getMedia();
			url = content.getTargetUrl();
			title = content.getTitle();
		}
		if (media != null) {
			url = url != null ? url : media.getTargetUrl();
			title = title != null ? title : media.getTitle();
		}
		if (url == null) {
			url = webSites.get(platform);
		}
		UMSsoHandler handler = config.getSsoHandler(platform);
		if (title == null && handler != null) {
			title = handler.getTitle();
		}
		return new SocializeEntity(platform, text, url, title, media);
	}

	public void openUserCenter(Context context, int flags) {
		new AlertDialog.Builder(context).setTitle("用户中心")
				.setMessage("没有已登录的账号（分享服务未接入任何平台）")
				.setPositiveButton(android.R.string.ok, null).show();
	}

	public void openShare(Activity activity, boolean forceLogin) {
		List<SHARE_MEDIA> platforms = config.getPlatforms();
		String[] names = new String[platforms.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = platforms.get(i).name();
		}
		// Picking a platform here does nothing because the item listener is null, whereas the
		// SDK's share board shares to the platform picked.
		new AlertDialog.Builder(activity).setTitle("分享平台（未登录，不会发送）")
				.setItems(names, null).setPositiveButton(android.R.string.ok, null).show();
	}
}
