/*
 * Holds one banner page's values, fixed at construction. getNewsID returns the `id` field.
 */
package com.jaltero.ui.pojo;

/**
 * One banner page: title, news id, picture URL and live flag ("0" video, other values TV, blank none).
 */
public class SimpleNewsListItem {
	private String title;
	private String id;
	private String url;
	private String live_flag;

	public SimpleNewsListItem(String title, String id, String url, String live_flag) {
		this.title = title;
		this.id = id;
		this.url = url;
		this.live_flag = live_flag;
	}

	public String getTitle() {
		return title;
	}

	public String getNewsID() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public String get_live_flag() {
		return live_flag;
	}
}
