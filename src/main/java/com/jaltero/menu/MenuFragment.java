/*
 * Side menu list in single-choice mode with labels from R.array.menu_items. A click checks that
 * row and then forwards it to the hosting activity if that activity implements
 * OnMenuItemClickedListener. The selected position is remembered in a field, so
 * setSelectedItemPosition may be called before the view exists or after it is destroyed, and the
 * mark is applied when onCreateView next runs.
 */
package com.jaltero.menu;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jaltero.todaynet.R;

/**
 * 左侧菜单: 新闻, 点播, 电视, 广播 (positions 0..3). A click marks the row and is handed to the
 * hosting activity, which implements OnMenuItemClickedListener.
 */
public class MenuFragment extends Fragment implements AdapterView.OnItemClickListener {

	public interface OnMenuItemClickedListener {
		void onMenuItemClick(ListView l, View v, int position, long id);
	}

	ListView listView;
	/**
	 * Starts at 0, so the first row is checked on first display.
	 */
	int selectedPosition = 0;
	OnMenuItemClickedListener listener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// An activity without the interface gets no callbacks, though clicks still mark rows.
		if (activity instanceof OnMenuItemClickedListener) {
			listener = (OnMenuItemClickedListener) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.menu_list, container, false);
		listView = (ListView) root.findViewById(R.id.menu_list);
		// Single choice combined with the activated row layout makes the checked row appear
		// highlighted.
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(new ArrayAdapter<String>(inflater.getContext(),
				android.R.layout.simple_list_item_activated_1,
				getResources().getStringArray(R.array.menu_items)));
		listView.setOnItemClickListener(this);
		// Restores the remembered row each time the view is rebuilt.
		setSelectedItemPosition(selectedPosition);
		return root;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row is marked before the activity is told, so the list already shows the choice when
		// the callback runs.
		setSelectedItemPosition(position);
		if (listener != null) {
			listener.onMenuItemClick(listView, view, position, id);
		}
	}

	/** Marks the row of the shown page (kept until the list exists). */
	public void setSelectedItemPosition(int position) {
		selectedPosition = position;
		if (listView != null) {
			listView.setItemChecked(position, true);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dropping the reference stops setSelectedItemPosition from touching a destroyed view; the
		// position is still saved.
		listView = null;
	}
}
