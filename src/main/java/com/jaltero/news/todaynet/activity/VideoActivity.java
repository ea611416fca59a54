/*
 * Shows a paged list of video entries for one category, taken from the intent extras "id" and
 * "name". initView sets the layout and gets the list, loading and header ids from
 * VideoActivityFactory before the base class wires the list. loadData requests the current page
 * through Interface and passes the callback straight to the base handlerData. isFillView accepts a
 * response only if it holds a page number and a max page. fillListView builds a grid adapter with
 * the image fetcher made in initParam, or shows the no-data text. readFromDb is empty, so nothing
 * is shown from the cache.
 */
package com.jaltero.news.todaynet.activity;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jaltero.common.util.DimentionUtil;
import com.jaltero.common.util.StringUtil;
import com.jaltero.image.ImageCache;
import com.jaltero.image.ImageFetcher;
import com.jaltero.net.Interface;
import com.jaltero.news.todaynet.fragment.VideoColumnGridAdapter;
import com.jaltero.todaynet.R;
import com.jaltero.ui.pojo.Header;

import java.util.List;
import java.util.Map;

public class VideoActivity extends ListBaseActivity implements AdapterView.OnItemClickListener {

	String category_id;
	String category_name;
	ImageFetcher imageFetcher;
	protected ImageCache.ImageCacheParams cacheParams;
	TextView desc_text;

	@Override
	public void loadData() {
		Log.d("network", "loadData");
		Interface itf = Interface.getInstance();
		// page and category_id come from the base class state, so the base paging logic decides
		// which page is requested.
		itf.doGetNewsList(context, page, category_id, new Interface.DataCallBack() {
			@Override
			public void data(int returnCode, String xml, List<List<Map<String, Object>>> result) {

				handlerData(returnCode, xml, result);
			}
		});
	}

	@Override
	public void onClick(View v) {
		Log.d(tag, " onClick ");
		int id = v.getId();
		if (id == R.id.header_left_btn) {
			makeBack();
		}
	}

	@Override
	public void createAdapter(List<Map<String, Object>> toAdapterMap) {
		adapter = new VideoColumnGridAdapter(context, toAdapterMap, getSupportFragmentManager(), imageFetcher);
	}

	@Override
	public void onLoad(View v) {

	}

	@Override
	public void initView() {
		setContentView(R.layout.video_news_list);
		extras = getIntent().getExtras();
		category_id = extras.getString("id");
		// Copied into the base field, which is used for the refresh time stamp and for cache
		// tasks.
		categoryId = category_id;
		category_name = extras.getString("name");
		// The item click listener passed is null, so the listObj built here carries no item click
		// listener.
		factory = new VideoActivityFactory(context, null, this);
		loading_view_id = factory.createLoadingView();
		listObj = factory.createListObj();
		header = new Header(category_name, true, false, R.drawable.setting_back, 0, this);
		headerView_id = factory.createHeaderView();

	}

	@Override
	protected void initOtherView() {
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void applyTheme() {
		viewUtil.setBackgroundColor(context, R.id.parent, R.color.background_color);
		viewUtil.setDivider(context, listView, R.drawable.listview_divider);
	}

	@Override
	public void makeBack() {
		doBack(R.anim.eternal, R.anim.push_right_out);
	}

	@Override
	public boolean isFillView(List<Map<String, Object>> result) {
		// Reads the paging data from the first map of the paging list; the base class has already
		// checked that this list is not blank.
		currentPage = (String) result.get(0).get(Interface.PAGE);
		maxPage = (String) result.get(0).get(Interface.MAXPAGE);
		if (!StringUtil.isBlank(currentPage) && !StringUtil.isBlank(maxPage)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void initParam() {
		// The fetcher is given an 88 by 66 dp size, converted to pixels for this screen.
		imageFetcher = new ImageFetcher(context, DimentionUtil.dp2px(context, 88), DimentionUtil.dp2px(context, 66));

		cacheParams = new ImageCache.ImageCacheParams(context, "image");
		cacheParams.setMemCacheSizePercent(0.25f);
		imageFetcher.addImageCache(getSupportFragmentManager(), cacheParams);
	}

	@Override
	public void readFromDb() {

	}

	@Override
	public void fillView(List<List<Map<String, Object>>> result) {
	}

	@Override
	public void handlerListEmpty() {
		handlerListEmpty(R.string.no_data_fornow);
	}

	@Override
	public void fillListView(List<List<Map<String, Object>>> result) {
		// The analysis list is removed only when at least two lists remain, so a response with a
		// single list is treated as data.
		if (result != null && result.size() > 1) {
			List<Map<String, Object>> analysisList = result.remove(0);
		}

		if (result != null && !result.isEmpty()) {
			List<Map<String, Object>> datalist = result.remove(0);
			if (!StringUtil.isBlank(datalist)) {
				setAdapter(datalist);

			} else {

				// Unlike the base version, an empty data list always shows the no-data text here.
				handlerListEmpty();
			}
		}
	}
}
