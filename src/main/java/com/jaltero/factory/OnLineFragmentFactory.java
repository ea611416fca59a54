/*
 * Same as the news list factory except for the list header: getHeaderLayout returns the video
 * header layout, so createListObj() puts that layout above the rows while every other id is
 * inherited.
 */
package com.jaltero.factory;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.jaltero.todaynet.R;

/**
 * Ids for the TV and broadcast lists (OnlineFragment): as the news lists, with the banner header
 * video_list_header (MyViewPager3 viewpager2 + indictor).
 */
public class OnLineFragmentFactory extends NewsListFragmentFactory {

	public OnLineFragmentFactory(Context context, AdapterView.OnItemClickListener onItemClickListener, View.OnClickListener onClickListener) {
		super(context, onItemClickListener, onClickListener);
	}

	@Override
	protected int getHeaderLayout() {
		return R.layout.video_list_header;
	}
}
