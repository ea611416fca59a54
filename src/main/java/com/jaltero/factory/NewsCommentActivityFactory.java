/*
 * Comment-screen variant of the news list factory. It drops the list's header layout by returning
 * 0, supplies a title bar Header with the back drawable on the left, and names R.id.header_view as
 * the header view; the list, footer, loading and reload ids are inherited.
 */
package com.jaltero.factory;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.jaltero.todaynet.R;
import com.jaltero.ui.pojo.Header;

/**
 * Ids for CommentActivity: the list with a load_more_ footer and no list header, the HeaderView
 * header_view with a back button and the comments title.
 */
public class NewsCommentActivityFactory extends NewsListFragmentFactory {

	public NewsCommentActivityFactory(Context context, AdapterView.OnItemClickListener onItemClickListener, View.OnClickListener onClickListener) {
		super(context, onItemClickListener, onClickListener);
	}

	@Override
	protected int getHeaderLayout() {
		return 0;
	}

	@Override
	public Header createHeader() {
		// Left side visible and right side hidden; the right side's id is 0.
		return new Header(R.string.comments_title, true, false, R.drawable.setting_back, 0, onClickListener);
	}

	@Override
	public int createHeaderView() {
		return R.id.header_view;
	}
}
