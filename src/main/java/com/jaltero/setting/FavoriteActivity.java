/*
 * Lists the favorites from DbFavorite and opens a row's news in NewsDetailActivity. refresh() runs
 * on every onResume, so favorites changed on the detail screen show up when the user returns. The
 * list and adapter are built once in initView and refilled in place.
 */
package com.jaltero.setting;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltero.common.activity.BaseActivity;
import com.jaltero.db.DbFavorite;
import com.jaltero.db.Favorite;
import com.jaltero.news.todaynet.NewsDetailActivity;
import com.jaltero.todaynet.R;
import com.jaltero.ui.pojo.Header;

import java.util.List;
import java.util.Map;

/**
 * 我的收藏: the saved news, newest first (reloaded in onResume). A row opens NewsDetailActivity
 * with extras id, title and categoryname; an empty list shows favorite_empty instead.
 */
public class FavoriteActivity extends BaseActivity {
	ListView list;
	ArrayAdapter<Favorite> adapter;

	public void initView() {
		setContentView(R.layout.setting_favorite);
		list = (ListView) findViewById(R.id.favorite_list);
		list.setEmptyView(findViewById(R.id.favorite_empty));
		// ArrayAdapter fills favorite_title with toString(). getView overwrites it with the title
		// and sets the category, so the displayed text never depends on Favorite.toString().
		adapter = new ArrayAdapter<Favorite>(this, R.layout.setting_favorite_item, R.id.favorite_title) {
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				Favorite f = getItem(position);
				TextView title = (TextView) row.findViewById(R.id.favorite_title);
				TextView category = (TextView) row.findViewById(R.id.favorite_category);
				title.setText(f.getTitle());
				category.setText(f.getCategoryName());
				// Colours are set on each getView, so notifying the adapter is enough to redraw
				// rows in a new theme.
				viewUtil.setTextColor(context, title, R.color.news_title);
				viewUtil.setTextColor(context, category, R.color.news_extra);
				return row;
			}
		};
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		header = new Header(R.string.favorite, true, false, R.drawable.setting_back, 0, this);
		headerView_id = R.id.header_view;
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	public void refresh() {
		// A null result from the database leaves the list empty, and the empty view then shows.
		List<Favorite> all = new DbFavorite(context).getAll();
		adapter.clear();
		if (all != null) {
			for (Favorite f : all) {
				adapter.add(f);
			}
		}
		adapter.notifyDataSetChanged();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Favorite f = adapter.getItem(position);
		Intent intent = new Intent(context, NewsDetailActivity.class);
		// These extra keys are what the detail screen is opened with, so they must match its
		// reading side.
		intent.putExtra("id", f.getNewsID());
		intent.putExtra("title", f.getTitle());
		intent.putExtra("categoryname", f.getCategoryName());
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.eternal);
	}

	protected void initOtherView() {
	}

	public void fillView(List<List<Map<String, Object>>> l) {
	}

	public boolean isFillView(List<Map<String, Object>> l) {
		return false;
	}

	public void makeBack() {
		doBack(R.anim.eternal, R.anim.push_right_out);
	}

	public void applyTheme() {
		viewUtil.setBackgroundColor(context, R.id.favorite_content, R.color.background_color);
		viewUtil.setDivider(context, list, R.drawable.listview_divider);
		viewUtil.setTextColor(context, (TextView) findViewById(R.id.favorite_empty), R.color.news_extra);
		// Re-binding the rows recolours them through getView.
		adapter.notifyDataSetChanged();
	}
}
