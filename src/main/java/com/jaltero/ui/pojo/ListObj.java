/*
 * Holds the ids a paged list screen needs in fixed fields, together with its row click listener.
 * Ids of 0 mean the footer or header is not used.
 */
package com.jaltero.ui.pojo;

import android.widget.AdapterView;

/**
 * Resource ids of a paged list: the PullToRefreshListView id, the footer layout and the header
 * layout (0 = none), plus the row click listener.
 */
public class ListObj {
	private int list_id;
	private int foot_view_id;
	private int header_view_id;
	private AdapterView.OnItemClickListener onItemClickListener;

	public ListObj(int list_id, int foot_view_id, int header_view_id, AdapterView.OnItemClickListener onItemClickListener) {
		this.list_id = list_id;
		this.foot_view_id = foot_view_id;
		this.header_view_id = header_view_id;
		this.onItemClickListener = onItemClickListener;
	}

	public int getList_id() {
		return list_id;
	}

	public int getFoot_view_id() {
		return foot_view_id;
	}

	public int getHeader_view_id() {
		return header_view_id;
	}

	public AdapterView.OnItemClickListener getOnItemClickListener() {
		return onItemClickListener;
	}
}
