// Stand-in for the Umeng social SDK: a share/sign-in service that sends nothing; written from this app's callers.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Handlers per platform, removed platforms and the share panel's order. */
public class SocializeConfig {

	private final Map<SHARE_MEDIA, UMSsoHandler> handlers = new HashMap<SHARE_MEDIA, UMSsoHandler>();
	private final List<SHARE_MEDIA> removed = new ArrayList<SHARE_MEDIA>();
	private final List<SHARE_MEDIA> order = new ArrayList<SHARE_MEDIA>();

	public void setSsoHandler(UMSsoHandler handler) {
		handlers.put(handler.getPlatform(), handler);
	}

	public void removeSsoHandler(SHARE_MEDIA platform) {
		handlers.remove(platform);
	}

	public UMSsoHandler getSsoHandler(SHARE_MEDIA platform) {
		return handlers.get(platform);
	}

	public void removePlatform(SHARE_MEDIA... platforms) {
		for (SHARE_MEDIA p : platforms) {
			if (!removed.contains(p)) {
				removed.add(p);
			}
		}
	}

	public void setPlatformOrder(SHARE_MEDIA... platforms) {
		order.clear();
		order.addAll(Arrays.asList(platforms));
	}

	/** The panel's platforms: the ordered ones, then other platforms with a handler; removed ones left out. */
	public List<SHARE_MEDIA> getPlatforms() {
		List<SHARE_MEDIA> list = new ArrayList<SHARE_MEDIA>(order);
		for (SHARE_MEDIA p : SHARE_MEDIA.values()) {
			if (handlers.containsKey(p) && !list.contains(p)) {
				list.add(p);
			}
		}
		list.removeAll(removed);
		return list;
	}
}
