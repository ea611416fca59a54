/*
 * Supplies VideoActivity with its resource ids: a list with a load-more footer and no header
 * layout, the loading view, and the header view. VideoActivity uses only createLoadingView(),
 * createListObj() and createHeaderView(). The overloads that take arguments return null or 0,
 * except createReloadView, which returns its argument.
 */
package com.jaltero.news.todaynet.activity;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.jaltero.factory.ActivityFactory;
import com.jaltero.todaynet.R;
import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.pojo.ListObj;

public class VideoActivityFactory implements ActivityFactory {

	Context context;
	AdapterView.OnItemClickListener onItemClickListener;
	View.OnClickListener onClickListener;

	public VideoActivityFactory(Context context, AdapterView.OnItemClickListener onItemClickListener, View.OnClickListener onClickListener) {
		this.context = context;
		this.onItemClickListener = onItemClickListener;
		this.onClickListener = onClickListener;

	}

	@Override
	public Header createHeader(String header_title, boolean is_header_left_visible, boolean is_header_right_visible,
			int header_left_text_id, int header_right_text_id, View.OnClickListener onClickListener) {
		return null;
	}

	@Override
	public ListObj createListObj() {
		// The header layout id 0 makes the base addHeaderView skip the header, so the list has
		// only the load-more footer.
		ListObj listObj = new ListObj(R.id.list, R.layout.load_more_, 0, onItemClickListener);
		return listObj;
	}

	@Override
	public ListObj createListObj(int list_id, int foot_view_id, int header_view_id,
			AdapterView.OnItemClickListener onItemClickListener) {
		return null;
	}

	@Override
	public Header createHeader() {
		// Title id 0 and a visible left back button, with no right button.
		Header header = new Header(0, true, false, R.drawable.setting_back, 0, onClickListener);
		return header;
	}

	@Override
	public int createLoadingView() {
		return R.id.loading_before_lyt;
	}

	@Override
	public int createLoadingView(int load_view_id) {
		return 0;
	}

	@Override
	public int createHeaderView() {
		return R.id.header_view;
	}

	@Override
	public int createReloadView(int reload_view_id) {
		// Returns the given id unchanged.
		return reload_view_id;
	}
}
