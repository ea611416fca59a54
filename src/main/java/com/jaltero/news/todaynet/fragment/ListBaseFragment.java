/*
 * Runs a paged list whose requests all pass through one gate. A pull, a footer tap, scrolling to
 * the end or a tap on the empty text reaches startConnectNetWork, then doNetWork, which sets
 * isPageAdding and calls the subclass's loadData. The reply must come back through handlerData,
 * which clears the flag, strips the page-info list, and hands the banner and rows on. The rows
 * replace the list on page 1 and are appended after it. handlerLastPage then moves page on or back
 * to 1 and adds or removes the footer. page, isPageAdding and footView are the state every step
 * reads.
 */
package com.jaltero.news.todaynet.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaltero.bean.Task;
import com.jaltero.common.ListBaseAdapter;
import com.jaltero.common.fragment.BaseFragment;
import com.jaltero.common.util.NetworkUtils;
import com.jaltero.common.util.StringUtil;
import com.jaltero.db.DbNewsList;
import com.jaltero.image.ImageFetcher;
import com.jaltero.net.Interface;
import com.jaltero.threadPool.CachDbThread;
import com.jaltero.todaynet.R;
import com.jaltero.ui.pojo.ListObj;
import com.jaltero.ui.view.LoadMore;
import com.jaltero.util.Util;

import java.util.List;
import java.util.Map;

/**
 * Fragment twin of ListBaseActivity: a PullToRefreshListView filled page by page. Every loadData
 * reply must pass through handlerData(int, String, List) so that isPageAdding is cleared.
 * The news answer is [[page info], [banner rows], [rows]]: the banner goes to fillFlipper on page 1
 * only, the rows to fillListView, and page 1 rows are cached so readFromDb shows them next start.
 * init(): listObj (from the factory unless a subclass set it), the loading view, initListView
 * (list, footer, header, readFromDb), initOtherView, then BaseFragment.init (initView, theme).
 * No request is started here; subclasses call listViewFresh (pullToRefresh) when they want one.
 */
public abstract class ListBaseFragment extends BaseFragment implements AdapterView.OnItemClickListener, OnScrollListener {
	protected int position;
	protected String categoryId;
	protected String categoryName;
	protected String intentAction;
	protected int type;
	protected ImageFetcher imageFetcher;
	protected ImageFetcher imageFetcher1;
	/**
	 * Cache of news list pages; unused in this class, left for subclasses.
	 */
	protected DbNewsList db;
	public ListObj listObj;

	protected View headerView;
	/**
	 * Tracks whether headerView is currently inside the list, so it is never added twice or
	 * removed when absent.
	 */
	private boolean headerAdded = false;
	protected PullToRefreshListView refreshListView;
	protected ListView listView;
	protected ListBaseAdapter adapter;
	protected View loading;

	/** One-based page to ask for next; back to 1 on a refresh and after the last page. */
	protected int page = 1;
	/**
	 * Compared by isLastPage; this class never assigns them, so they must be up to date by the
	 * time isFillView returns.
	 */
	protected String currentPage;
	protected String maxPage;
	protected View footView;
	protected LoadMore loadMoreView;
	/** True while a request is outstanding; doNetWork ignores calls while it is set. */
	protected boolean isPageAdding = false;

	@Override
	public void init() {
		if (listObj == null) {
			// A subclass may set listObj before init; only then is the factory skipped.
			listObj = factory.createListObj();
		}
		int loadingId = factory.createLoadingView();
		// A resource id of 0 means no loading view; every later use checks loading for null.
		loading = loadingId == 0 ? null : parent.findViewById(loadingId);
		initListView();
		initOtherView();
		super.init();
	}

	/**
	 * A new view tree (a retained instance gets onCreateView again) starts from an empty list, so
	 * the header, footer and adapter of an old tree are dropped first.
	 */
	public void initListView() {
		headerView = null;
		headerAdded = false;
		footView = null;
		loadMoreView = null;
		adapter = null;
		page = 1;
		isPageAdding = false;
		initRefreshListView();
		listView = refreshListView.getRefreshableView();
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(listObj.getOnItemClickListener());
		addFooterView(listObj.getFoot_view_id());
		addHeaderView();
		// Runs after the header and footer are attached, so cached rows appear between them just
		// as fresh ones will.
		readFromDb();
	}

	public void initRefreshListView() {
		refreshListView = (PullToRefreshListView) parent.findViewById(listObj.getList_id());
		refreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新
				listViewFresh();
			}
		});
	}

	/** Hook for views found after the list exists (the banner pager in the header). */
	public void initOtherView() {
	}

	/** Adds the listObj header layout (0 = none); inflated once, re-added after removeHeaderView. */
	public void addHeaderView() {
		int id = listObj.getHeader_view_id();
		if (id == 0) {
			return;
		}
		if (headerView == null) {
			headerView = LayoutInflater.from(context).inflate(id, listView, false);
			headerAdded = false;
		}
		if (!headerAdded) {
			listView.addHeaderView(headerView);
			headerAdded = true;
		}
	}

	/** Takes the header out of the list but keeps it, so addHeaderView shows the same one again. */
	public void removeHeaderView() {
		if (headerView != null && headerAdded) {
			listView.removeHeaderView(headerView);
			headerAdded = false;
		}
	}

	public void addFooterView(int foot_view_id) {
		if (footView == null && foot_view_id != 0) {
			loadMoreView = new LoadMore(context);
			// The same LoadMore object is both footView and loadMoreView; they are set and cleared
			// together, so footView != null means loadMoreView is usable.
			footView = loadMoreView;
			listView.addFooterView(footView);
		}
	}

	/** Does nothing once the footer is gone (last page reached, or no footer). */
	public void loadMore() {
		if (footView != null) {
			startConnectNetWork();
		}
	}

	/** Page 1 again; clears the guard so a refresh starts even while a load-more is pending. */
	public void listViewFresh() {
		page = 1;
		isPageAdding = false;
		startConnectNetWork();
	}

	public void startConnectNetWork() {
		// Offline, no request starts and isPageAdding stays unset, so the next attempt can still
		// go out.
		if (NetworkUtils.isNetworkAvailable(context)) {
			doNetWork();
		} else {
			Toast.makeText(context, R.string.error_not_network_connect, Toast.LENGTH_SHORT).show();
			refreshListView.onRefreshComplete();
			if (footView != null) {
				loadMoreView.error();
			}
			if (isListEmpty()) {
				handlerListEmpty(R.string.error_load_failed_check_network);
			}
		}
	}

	public void doNetWork() {
		// A second trigger during a request (e.g. two quick scroll stops at the end) is ignored
		// until the reply clears the flag.
		if (!isPageAdding) {
			isPageAdding = true;
			if (footView != null) {
				loadMoreView.loading();
			}
			loadData();
		}
	}

	public abstract void loadData();

	public void handlerData(int returnCode, String xml, List<List<Map<String, Object>>> result) {
		// Cleared on every reply, success or failure.
		isPageAdding = false;
		if (getActivity() == null || listView == null) {
			return; // the answer came after the fragment left its activity
		}
		if (loading != null) {
			loading.setVisibility(View.GONE);
		}
		if (returnCode == Interface.CODE_OK) {
			handlerData(result);
		} else {
			handlerError();
		}
	}

	public void handlerData(List<List<Map<String, Object>>> result) {
		// remove(0) changes the caller's list: for [[info],[banner],[rows]] only [[banner],[rows]]
		// remain after this.
		List<Map<String, Object>> baseList = result == null || result.isEmpty() ? null : result.remove(0);
		if (StringUtil.isBlank(baseList)) {
			handlerError();
			return;
		}
		// A first list that isFillView rejects ends the reply without a toast; the footer still
		// shows its error.
		if (!isFillView(baseList)) {
			handlerErrorNoToast();
			return;
		}
		refreshListView.onRefreshComplete();
		Util.setCurrentTime(context, categoryId);
		// Read before fillListView: updateAdapter needs the page of this answer.
		boolean isLastPage = isLastPage(currentPage, maxPage);
		// The rows are always the last list. For [[info],[rows]] this takes rows and leaves result
		// empty, so fillFlipper gets null.
		List<Map<String, Object>> rows = result.isEmpty() ? null : result.remove(result.size() - 1);
		// page is still the page just answered here; it only moves on in handlerLastPage.
		if (page == 1) {
			fillFlipper(result.isEmpty() ? null : result.get(0));
			if (!StringUtil.isBlank(rows)) {
				cacheToDb(rows);
			}
		}
		fillListView(rows);
		handlerLastPage(isLastPage);
	}

	/** Rows go to the adapter; an empty page 1 empties the list and shows the empty text. */
	public void fillListView(List<Map<String, Object>> rows) {
		if (!StringUtil.isBlank(rows)) {
			setAdapter(rows);
		} else if (page == 1) {
			if (adapter != null) {
				adapter.clear();
				adapter.notifyDataSetChanged();
			}
			handlerListEmpty();
		}
	}

	/** "3" of "3" is the last page; numbers are also compared by value (page past the end). */
	protected boolean isLastPage(String currentPage, String maxPage) {
		if (currentPage == null || maxPage == null) {
			return false;
		}
		if (currentPage.equals(maxPage)) {
			return true;
		}
		try {
			// "4" against "3" is the last page, "2" against "3" is not, and any non-number is
			// treated as not last.
			return Integer.parseInt(currentPage.trim()) >= Integer.parseInt(maxPage.trim());
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** Next page, or after the last one page 1 and no footer (the footer returns with more pages). */
	protected void handlerLastPage(boolean isLastPage) {
		if (!isLastPage) {
			// E.g. after page 2 of 5, page becomes 3, and the footer comes back if an earlier last
			// page removed it.
			page++;
			addFooterView(listObj.getFoot_view_id());
		} else {
			page = 1;
			if (footView != null) {
				// Without a footer, loadMore and the scroll trigger do nothing until a refresh
				// brings more pages.
				listView.removeFooterView(footView);
				footView = null;
				loadMoreView = null;
			}
		}
	}

	protected void handlerError() {
		Toast.makeText(context, R.string.error_load_failed_try_again, Toast.LENGTH_SHORT).show();
		refreshListView.onRefreshComplete();
		if (footView != null) {
			loadMoreView.error();
		}
		if (isListEmpty()) {
			handlerListEmpty(R.string.error_load_failed_try_again);
		}
	}

	protected void handlerErrorNoToast() {
		refreshListView.onRefreshComplete();
		if (footView != null) {
			loadMoreView.error();
		}
		if (isListEmpty()) {
			handlerListEmpty();
		}
	}

	public void handlerListEmpty() {
		handlerListEmpty(R.string.no_data_fornow);
	}

	/** The loading view shows the text without its spinner; a tap on it reloads (onClick). */
	public void handlerListEmpty(int textId) {
		if (loading == null) {
			return;
		}
		loading.setVisibility(View.VISIBLE);
		loading.findViewById(R.id.load_before_progress).setVisibility(View.GONE);
		((TextView) loading.findViewById(R.id.load_before_text)).setText(textId);
		// This listener stays until the tap is handled, when onClick removes it.
		loading.setOnClickListener(this);
	}

	public boolean isListEmpty() {
		return adapter == null || adapter.getCount() == 0;
	}

	public void cacheToDb(List<Map<String, Object>> list) {
		// Queued on CachDbThread instead of written here; it is only called for page 1 rows.
		Task task = new Task(1);
		task.setPage(page);
		task.setCategoryId(categoryId);
		task.setList(list);
		CachDbThread.getInstance().addTask(task);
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

	/** Page 1 replaces the rows; a later page appends. */
	public void updateAdapter(List<Map<String, Object>> toAdapterMap) {
		if (page == 1) {
			// A refresh also lands here with page 1, so the new rows replace everything shown.
			adapter.setNewItems(toAdapterMap);
		} else {
			adapter.addNewItems(toAdapterMap);
		}
		adapter.notifyDataSetChanged();
	}

	public abstract void createAdapter(List<Map<String, Object>> toAdapterMap);

	public abstract void readFromDb();

	/** The banner rows of page 1 (null when the answer had none). */
	public abstract void fillFlipper(List<Map<String, Object>> list);

	public ListBaseAdapter getAdapter() {
		return adapter;
	}

	public ListView getListView() {
		return listView;
	}

	/** A tap on the footer loads the next page (after LoadMore.error() it is the retry). */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the footer row reacts; taps on data rows go to listObj's listener set in
		// initListView.
		if (footView != null && view == footView) {
			loadMore();
		}
	}

	/** A tap on the empty / error text reloads page 1. */
	@Override
	public void onClick(View v) {
		if (loading != null && v == loading) {
			// The listener is removed first so that further taps while reloading start nothing.
			loading.setOnClickListener(null);
			loading.findViewById(R.id.load_before_progress).setVisibility(View.VISIBLE);
			((TextView) loading.findViewById(R.id.load_before_text)).setText(R.string.loading);
			listViewFresh();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/** Loads the next page when scrolling stops with the last row (the footer) visible. */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The last position is the footer when there is one; with no footer the last data row
		// matches, but loadMore then does nothing.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
			loadMore();
		}
	}
}
