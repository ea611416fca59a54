/*
 * Default factory: the constructor stores the context and the two listeners, and each create
 * method returns fixed resource ids or wraps its arguments. createListObj() combines the list id,
 * the footer layout, getHeaderLayout() and the stored item listener, so subclasses change the
 * list's header just by overriding that one hook. The overloads that take ids return or wrap them
 * unchanged.
 */
package com.jaltero.factory;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.jaltero.todaynet.R;
import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.pojo.ListObj;

/**
 * Ids for a news channel list (NewsListFragment): list R.id.list, footer load_more_, the banner
 * header news_list_header (MyViewPager2 viewpager2 + indictor) and the loading view. The list
 * fragments have no title bar, so createHeader() is null and createHeaderView() 0. The other
 * factories change only what differs.
 */
public class NewsListFragmentFactory implements ActivityFactory {

	/**
	 * Package-visible, so subclasses in this package, such as the comment factory, use
	 * onClickListener directly.
	 */
	Context context;
	AdapterView.OnItemClickListener onItemClickListener;
	View.OnClickListener onClickListener;

	public NewsListFragmentFactory(Context context, AdapterView.OnItemClickListener onItemClickListener, View.OnClickListener onClickListener) {
		this.context = context;
		this.onItemClickListener = onItemClickListener;
		this.onClickListener = onClickListener;
	}

	/** Layout added above the rows; 0 = none. */
	protected int getHeaderLayout() {
		return R.layout.news_list_header;
	}

	/**
	 * Uses the listener passed in, not the stored one.
	 */
	@Override
	public Header createHeader(String header_title, boolean is_header_left_visible, boolean is_header_right_visible,
			int header_left_text_id, int header_right_text_id, View.OnClickListener onClickListener) {
		return new Header(header_title, is_header_left_visible, is_header_right_visible, header_left_text_id,
				header_right_text_id, onClickListener);
	}

	@Override
	public Header createHeader() {
		return null;
	}

	@Override
	public ListObj createListObj() {
		// getHeaderLayout is called on each creation, so an override takes effect with no other
		// change.
		return new ListObj(R.id.list, R.layout.load_more_, getHeaderLayout(), onItemClickListener);
	}

	@Override
	public ListObj createListObj(int list_id, int foot_view_id, int header_view_id,
			AdapterView.OnItemClickListener onItemClickListener) {
		return new ListObj(list_id, foot_view_id, header_view_id, onItemClickListener);
	}

	@Override
	public int createLoadingView() {
		return R.id.loading_before_lyt;
	}

	@Override
	public int createLoadingView(int load_view_id) {
		return load_view_id;
	}

	@Override
	public int createHeaderView() {
		return 0;
	}

	@Override
	public int createReloadView(int reload_view_id) {
		return reload_view_id;
	}
}
