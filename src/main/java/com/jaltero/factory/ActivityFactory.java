/*
 * Each method returns a Header, a ListObj or a resource id for a screen. The overloads that take
 * arguments build from the values passed in, and the no-argument ones give the implementing
 * screen's own defaults.
 */
package com.jaltero.factory;

import android.view.View;
import android.widget.AdapterView;

import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.pojo.ListObj;

/**
 * Supplies the header, list and view ids a screen (activity or list fragment) is built from.
 */
public interface ActivityFactory {

	Header createHeader(String header_title, boolean is_header_left_visible, boolean is_header_right_visible,
			int header_left_text_id, int header_right_text_id, View.OnClickListener onClickListener);

	Header createHeader();

	ListObj createListObj();

	ListObj createListObj(int list_id, int foot_view_id, int header_view_id,
			AdapterView.OnItemClickListener onItemClickListener);

	int createLoadingView();

	int createLoadingView(int load_view_id);

	int createHeaderView();

	int createReloadView(int reload_view_id);
}
