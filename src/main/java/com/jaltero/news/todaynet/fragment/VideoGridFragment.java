/*
 * Shows a video list for the fixed category "1002" in a pull-to-refresh list, with thumbnails
 * loaded through an image fetcher backed by a memory and disk cache. onCreate sets the category
 * fields and builds the fetcher, init installs a VideoFragmentFactory, and loadData asks Interface
 * for the current page and routes the reply into handlerData, which checks a status header and
 * then fills the list. Items can also come from the local database in readFromDb. The fetcher's
 * lifecycle follows the fragment's: onPause flushes it and makes its tasks exit early,
 * resumeListView undoes that, and onDestroy closes the cache.
 */
package com.jaltero.news.todaynet.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.jaltero.common.util.DimentionUtil;
import com.jaltero.common.util.StringUtil;
import com.jaltero.db.DbNewsList;
import com.jaltero.factory.VideoFragmentFactory;
import com.jaltero.image.ImageCache;
import com.jaltero.image.ImageFetcher;
import com.jaltero.net.Interface;
import com.jaltero.news.todaynet.NewsDetailActivity;
import com.jaltero.threadPool.ThreadPoolManager;
import com.jaltero.todaynet.R;
import com.jaltero.ui.view.ApplyTheme;
import com.jaltero.widget.MyViewPager3;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VideoGridFragment extends ListBaseFragment implements ApplyTheme{
	protected ImageCache.ImageCacheParams cacheParams;
	List<View> views;
	MyViewPager3 myviewpager;
	private List<Map<String, Object>> recList = null;
	SlidingMenuModeChangeInterface slidingMenuModeChangeInterface;

	@Override
	public ViewGroup init_init(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		ViewGroup layout = (ViewGroup) inflater.inflate(
				R.layout.other_news_list_lyt, container, false);
		return layout;
	}

	/*
	 * 初始化数据
	 */
	private void initDate() {
		// The category id serves as both the intent action and the request key, and the name
		// serves as the analytics label, so all three stay in step.
		categoryId = "1002";
		categoryName = "点播";
		intentAction = categoryId;
		analytics_name = categoryName;
		
		// Thumbnails are requested at 88 by 66 dp, converted to pixels for the current screen
		// density; context must already be set when onCreate runs.
		imageFetcher = new ImageFetcher(context,					
					DimentionUtil.dp2px(context, 88f), DimentionUtil.dp2px(context, 66f));

		cacheParams = new ImageCache.ImageCacheParams(context, "image");
		cacheParams.setMemCacheSizePercent(0.25f); // Set memory cache to 25% of
		// app memory


		// The ImageFetcher takes care of loading images into our ImageView
		// children asynchronously
		imageFetcher.addImageCache(getFragmentManager(), cacheParams);
	}

	/**
	 * This is the standard support library way of implementing "retain instance" for
	 * managing fragment state across a configuration change.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initDate();
		// The retained instance keeps the fetcher and its cache across configuration changes
		// instead of rebuilding them.
		setRetainInstance(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d("fragment life", "onActivityCreated");
	}


	@Override
	public void init() {
		// The factory is assigned before super.init() runs, so anything the base initialization
		// does already has it.
		factory = new VideoFragmentFactory(context, this, this);
		super.init();
	}

	@Override
	public void initListView() {
		super.initListView();
		// Only the fragment at position 0 refreshes itself as soon as its list exists; others wait
		// to be asked.
		if (position == 0) {
			pullToRefresh();
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			slidingMenuModeChangeInterface = (SlidingMenuModeChangeInterface) activity;
		} catch (ClassCastException e) {
			Log.e("接口实现异常", activity.toString() + "未实现LoginFragmentListener接口!");
		}
				
		
	}

	@Override
	public void initOtherView() {
	}

	@Override
	public boolean isFillView(List<Map<String, Object>> list) {
		boolean result = false;
		if (list.get(0).get("status").equals("1")) {
			result = true;
		}

		currentPage = "1";
		maxPage = "1";

		return result;
	}

	@Override
	public void fillView(List<List<Map<String, Object>>> list) {

	}
	
	@Override
	public void handlerData(List<List<Map<String, Object>>> list) {
		List<Map<String, Object>> tempNewsList;
		// The first sublist is the status header and the second holds the items; removing the
		// header lets the items then be taken from index 0.
		tempNewsList = list.remove(0);
		if (!StringUtil.isBlank(tempNewsList)) {
			if (isFillView(tempNewsList)) {
				refreshListView.onRefreshComplete();
				boolean isLastPage = isLastPage(currentPage, maxPage);
				List<Map<String, Object>> newsList = new ArrayList<Map<String, Object>>();
				// If no item sublist came back, an empty list is passed to fillListView rather
				// than null.
				if (list != null && list.size() > 0) {
					newsList = list.remove(0);
				}
				
				fillListView(newsList);
					
				// With currentPage and maxPage both "1" from isFillView, this is the result of
				// isLastPage for "1" and "1".
				handlerLastPage(isLastPage);
			}
			else {
				// A blank header takes the handlerError path, and a header with a status other
				// than "1" takes handlerErrorNoToast.
				handlerErrorNoToast();
			}
		}else{
			handlerError();
		}
		
	}

	@Override
	public void initView() {
	}

	@SuppressLint("NewApi")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		Map<String, Object> map = (Map<String, Object>) parent
				.getItemAtPosition(position);
		if (map!=null) {
			String res_id = (String) map.get("id");
			String title = (String) map.get("title");
			Intent intent = new Intent(context, NewsDetailActivity.class);
			// The detail screen receives the category name and the item's "id" and "title" values,
			// read from the clicked row's map.
			intent.putExtra("categoryname", categoryName);
			intent.putExtra("id", res_id);
			intent.putExtra("title", title);
			startActivity(intent);
			activity.overridePendingTransition(R.anim.push_left_in,
					R.anim.eternal);
		}
		
		
	}
	
	
	
	@Override
	public void loadData() {
		Log.d("network", "loadData");
		Interface itf = Interface.getInstance();
		// The callback hands the return code, raw text and parsed lists to the handlerData
		// overload that takes all three.
		itf.doGetVideoList(context, page, "1002", new Interface.DataCallBack() {			
			@Override
			public void data(int returnCode, String xml, List<List<Map<String, Object>>> list) {
				handlerData(returnCode, xml, list);
			}
		});
	}

	@Override
	public void onClick(View v) {
		int which = v.getId();
		switch (which) {

		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	public void readFromDb() {
		db = new DbNewsList(context);
		List<Map<String, Object>> newsList = db.getNewsListById(categoryId);
		// Cached rows are shown at once and the loading view is hidden; if the database has
		// nothing, the view is left unchanged.
		if (newsList != null) {
			if (loading != null) {
				loading.setVisibility(View.GONE);
			}
			setAdapter(newsList);
		}
	}


	@Override
	public void createAdapter(List<Map<String, Object>> newsList) {
		// Type 0 is set together with the grid adapter that shares this fragment's image fetcher.
		type = 0;
		adapter = new VideoGridAdapter(context, newsList, getFragmentManager(),
				imageFetcher);
	}

	@Override
	public void onDestroy() {
		Log.d("fragment life", "onDestroy#" + position);
		super.onDestroy();
		imageFetcher.closeCache();
	}

	public void resumeListView() {
		if (listView != null) {
			listView.invalidateViews();
		}
		// Lets fetcher tasks run to completion again after onPause told them to exit early.
		imageFetcher.setExitTasksEarly(false);
	}

	@Override
	public void onPause() {
		super.onPause();	
		// Background threads are paused and fetch tasks are told to stop early before the cache is
		// flushed to storage.
		ThreadPoolManager.getInstance().pauseAllThread();
		imageFetcher.setExitTasksEarly(true);
		imageFetcher.flushCache();
	}

	@Override
	public void fillFlipper(List<Map<String, Object>> imageList) {
		removeHeaderView();

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}


	public void pullToRefresh() {
		if (refreshListView!=null) {
			refreshListView.demo();
			listViewFresh();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// The returned intent supplies the page to load next, with 0 if the extra is absent.
			page = data.getIntExtra("page", 0);

		}

	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	public void applyTheme() {
		super.applyTheme();
		Log.d("fragment life", "applyTheme");
		viewUtil.setDivider(context, listView, R.drawable.listview_divider);
		listView.invalidateViews();
		viewUtil.setBackgroundColor(context, parent, R.id.news_list_layout, R.color.viewpage_bg_color);
	}

}
