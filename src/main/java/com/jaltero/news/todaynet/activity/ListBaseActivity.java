/*
 * Abstract base for pull-to-refresh list screens that load data page by page. initListView takes
 * the list id, footer and header layouts and the item click listener from listObj, which a
 * subclass must set before init runs, then calls readFromDb and, when flag_list is set, starts the
 * first load. Pull-to-refresh goes through listViewFresh, and scrolling to the bottom goes through
 * loadMore; both reach startConnectNetWork and doNetWork, where isPageAdding lets only one
 * loadData request run at a time until handlerData clears it. In a response, the first list holds
 * the paging data checked by isFillView, and the rest goes through fillListView to setAdapter.
 * After that, page moves on, or on the last page it resets to 1 and the footer is removed.
 */
package com.jaltero.news.todaynet.activity;

import android.content.Context;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaltero.bean.Task;
import com.jaltero.common.ListBaseAdapter;
import com.jaltero.common.activity.BaseActivity;
import com.jaltero.common.util.NetworkUtils;
import com.jaltero.common.util.StringUtil;
import com.jaltero.db.DbNewsList;
import com.jaltero.news.todaynet.CommentActivity;
import com.jaltero.threadPool.CachDbThread;
import com.jaltero.todaynet.R;
import com.jaltero.ui.pojo.ListObj;
import com.jaltero.ui.view.LoadMore;
import com.jaltero.util.Util;

import java.util.List;
import java.util.Map;

public abstract class ListBaseActivity extends BaseActivity implements OnScrollListener {
	protected View headView;
	protected PullToRefreshListView refreshListView;
	protected ListView listView;
	protected ListBaseAdapter adapter;

	/**
	 * The 1-based page to request next; updateAdapter replaces the items when it is 1 and appends
	 * them otherwise.
	 */
	protected int page = 1;
	Parcelable state;
	/**
	 * Request guard: set in doNetWork and cleared in handlerData for any return code, and also
	 * cleared by listViewFresh.
	 */
	protected boolean isPageAdding = false;
	private int list_view_position_offset = 0;
	protected String categoryId = null;
	private String categoryName = null;
	private String intentAction = null;

	/**
	 * When false, no footer is added and no first load is started; the loading view is hidden
	 * instead.
	 */
	protected boolean flag_list = true;
	protected DbNewsList db;
	private CachDbThread thread;
	protected View footView;

	protected LoadMore loadMoreView;
	/**
	 * Filled by the subclass's isFillView and compared as strings in isLastPage.
	 */
	protected String currentPage;
	protected String maxPage;
	public ListObj listObj;

	@Override
	public void init() {
		super.init();
		initListView();
	}

	public void initListView() {
		Log.d("fragment life", "initListView");
		initRefreshListView();
		listView = refreshListView.getRefreshableView();
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(listObj.getOnItemClickListener());
		if (flag_list) {
			addFooterView(listObj.getFoot_view_id());
		}
		addHeaderView(listObj.getHeader_view_id());
		// Runs before the network load, so cached rows can appear first.
		readFromDb();
		if (flag_list) {
			listViewFresh();
		} else {
			if (loading != null) {
				loading.setVisibility(View.GONE);
			}
		}
	}

	public void initRefreshListView() {
		refreshListView = (PullToRefreshListView) findViewById(listObj.getList_id());
		// Set a listener to be invoked when the list should be refreshed.
		refreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新
				listViewFresh();
			}

		});
	}

	/**
	 * Does nothing while footView is null, which happens after the last page removed it (until a
	 * refresh) or when no footer id was given.
	 */
	public void loadMore() {
		if (footView != null) {
			startConnectNetWork();
		}
	}

	public void addFooterView(int foot_view_id) {
		// The null check means a second call adds nothing; after the last page has set footView to
		// null, the footer is added again.
		if (footView == null && foot_view_id != 0) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			footView = (RelativeLayout) inflater.inflate(foot_view_id, null);
			loadMoreView = new LoadMore(context);
			// The view added as the footer is the LoadMore instance, so footView and loadMoreView
			// point to the same object from here on.
			footView = loadMoreView;
			listView.addFooterView(footView);
		}
	}

	public void addHeaderView(int header_view_id) {
		if (headView == null && header_view_id != 0) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			headView = (RelativeLayout) inflater.inflate(header_view_id, null);
			listView.addHeaderView(headView);
		}
	}

	/**
	 * Clears the guard as well, so a pull-to-refresh starts a request even while a load-more is
	 * pending. A footer removed by the last page comes back, so further pages can load again.
	 */
	public void listViewFresh() {
		page = 1;
		isPageAdding = false;
		if (flag_list) {
			addFooterView(listObj.getFoot_view_id());
		}

		startConnectNetWork();
	}

	public void startConnectNetWork() {
		if (NetworkUtils.isNetworkAvailable(context)) {
			doNetWork();
		} else {
			// With no network, isPageAdding is left unchanged and no request starts; only a toast
			// and the footer's error state are shown.
			Toast.makeText(context, R.string.error_not_network_connect, Toast.LENGTH_LONG).show();
			if (footView != null) {
				loadMoreView.error();
			}
		}
	}

	public void doNetWork() {
		// A call made while a request is still pending is dropped instead of queued.
		if (!isPageAdding) {
			isPageAdding = true;
			loadData();
		}
	}

	public abstract void loadData();

	@Override
	public void handlerData(int returnCode, String xml, List<List<Map<String, Object>>> result) {
		isPageAdding = false;
		super.handlerData(returnCode, xml, result);
	}

	@Override
	public void handlerData(List<List<Map<String, Object>>> result) {
		// Removing the paging list from the caller's result means fillListView receives a list
		// that starts at the analysis entry.
		List<Map<String, Object>> baseList = result.remove(0);

		if (!StringUtil.isBlank(baseList)) {
			if (isFillView(baseList)) {
				refreshListView.onRefreshComplete();
				Util.setCurrentTime(context, categoryId);
				// The last-page test is done before filling, and the page update comes after it,
				// so updateAdapter still sees the page of this response. For example, with page 2
				// and maxPage "5", the rows are appended and then page becomes 3.
				boolean isLastPage = isLastPage(currentPage, maxPage);
				fillListView(result);
				handlerLastPage(isLastPage);
			} else {
				handlerErrorNoToast();
			}
		} else {
			handlerError();
		}
	}

	@Override
	protected void handlerError() {
		super.handlerError();
		refreshListView.onRefreshComplete();
		if (footView != null) {
			loadMoreView.error();
		}
	}

	@Override
	protected void handlerErrorNoToast() {
		super.handlerErrorNoToast();
		refreshListView.onRefreshComplete();
		if (footView != null) {
			loadMoreView.error();
		}
		handlerListEmpty();
	}

	private boolean isLastPage(String currentPage, String maxPage) {
		// A plain string comparison: "5" against "5" is the last page, while "2" against "5" is
		// not.
		return currentPage.equals(maxPage);
	}

	private void handlerLastPage(boolean isLastPage) {
		if (!isLastPage) {
			page++;
		} else {
			// After the last page, loadMore does nothing because footView is null, until
			// listViewFresh adds the footer back.
			page = 1;
			if (footView != null) {
				listView.removeFooterView(footView);
				footView = null;
			}
		}
		Log.e("test", "page" + page);
		Log.e("test", "isLastPage" + isLastPage);
	}

	public void fillListView(List<List<Map<String, Object>>> result) {
		if (result == null || result.isEmpty()) {
			return;
		}
		// Expects the analysis list first and the data list second; the analysis list is only
		// taken off here.
		List<Map<String, Object>> analysisList = result.remove(0);
		List<Map<String, Object>> datalist = result.remove(0);
		if (!StringUtil.isBlank(datalist)) {
			setAdapter(datalist);
		} else {
			// An empty data list shows the empty text only when the context is a CommentActivity.
			if (context instanceof CommentActivity) {
				handlerListEmpty();
			}
		}
	}

	public void handlerListEmpty() {
		handlerListEmpty(R.string.no_comments_come_and_grab_sofe);
	}

	public void handlerListEmpty(int textId) {
		loading.setVisibility(View.VISIBLE);
		ProgressBar loading_progress = (ProgressBar) findViewById(R.id.load_before_progress);
		loading_progress.setVisibility(View.GONE);
		loading.setOnClickListener(this);
		setText(R.id.load_before_text, textId);
	}

	public void handlerNetWorkError() {
		loading.setVisibility(View.VISIBLE);
		ProgressBar loading_progress = (ProgressBar) findViewById(R.id.load_before_progress);
		loading_progress.setVisibility(View.GONE);
		loading.setOnClickListener(this);
		setText(R.id.load_before_text, R.string.error_load_failed_check_network);
	}

	public void cacheToDb(List<Map<String, Object>> list) {

		CachDbThread thread = CachDbThread.getInstance();
		// The task records the current page and category, and CachDbThread takes it for caching.
		Task task = new Task(1);
		task.setPage(page);
		task.setCategoryId(categoryId);
		task.setList(list);
		thread.addTask(task);
	}

	public void setAdapter(List<Map<String, Object>> toAdapterMap) {
		if (!StringUtil.isBlank(toAdapterMap)) {
			if (adapter == null) {
				createAdapter(toAdapterMap);
				listView.setAdapter(adapter);
			} else {
				updateAdapter(toAdapterMap);
			}
		}
	}

	public void updateAdapter(List<Map<String, Object>> toAdapterMap) {
		if (page == 1) {
			adapter.setNewItems(toAdapterMap);
		} else {
			adapter.addNewItems(toAdapterMap);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	public abstract void createAdapter(List<Map<String, Object>> toAdapterMap);

	public ListBaseAdapter getAdapter() {
		return adapter;
	}

	public ListView getListView() {
		return listView;
	}

	public abstract void readFromDb();

	public abstract void onLoad(View view);

	@Override
	public void onClick(View v) {
		Log.d("event", "onClick");
		int id = v.getId();

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 触摸拉动
		case OnScrollListener.SCROLL_STATE_FLING:
			break;
		case OnScrollListener.SCROLL_STATE_IDLE:
			// Loads more only once scrolling stops with the last row in view, footer included. For
			// example, with 21 rows, the last visible position must be 20.
			if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
				loadMore();
			}
			break;
		}
	}
}
