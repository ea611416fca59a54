/*
 * Shows the news list of one video channel, chosen by the index passed to newInstance and resolved
 * in onCreate through VideoChannelList into a category id and name, and overrides the hooks of
 * ListBaseFragment to supply its factory, data, adapter and header. loadData asks Interface for
 * the current page of the category and forwards the answer to handlerData; isFillView reads the
 * paging values, and fillFlipper turns up to three top items into pages of a header ViewPager with
 * indicator dots, or drops the header when there are none. Taps on list rows or header images open
 * NewsDetailActivity. Two image fetchers, one for list thumbnails and one for header pictures, are
 * paused and flushed in onPause, resumed in resumeListView and closed in onDestroy.
 */
package com.jaltero.news.todaynet.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jaltero.common.util.DimentionUtil;
import com.jaltero.common.util.StringUtil;
import com.jaltero.db.DbNewsList;
import com.jaltero.factory.VideoFragmentFactory;
import com.jaltero.image.ImageFetcher;
import com.jaltero.net.Interface;
import com.jaltero.news.todaynet.MainActivity;
import com.jaltero.news.todaynet.NewsDetailActivity;
import com.jaltero.news.todaynet.adapter.ChildPagerAdapter;
import com.jaltero.news.todaynet.adapter.NewsListAdapter;
import com.jaltero.threadPool.ThreadPoolManager;
import com.jaltero.todaynet.R;
import com.jaltero.ui.pojo.Channel;
import com.jaltero.ui.pojo.SimpleNewsListItem;
import com.jaltero.ui.pojo.VideoChannelList;
import com.jaltero.ui.view.ApplyTheme;
import com.jaltero.widget.MyViewPager3;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VideoFragment extends ListBaseFragment implements ApplyTheme {
	/**
	 * The header pager, found and sized in initViewPager.
	 */
	MyViewPager3 myviewpager;
	/**
	 * One inflated page view per header item, rebuilt on each fillFlipper call and kept
	 * index-aligned with topList.
	 */
	List<View> views;
	/**
	 * Upper bound on the number of header pages.
	 */
	int viewfilpper_child_num = 3;
	private String currentRecNewsID = null;
	private String currentRecNewsTitle = null;
	/**
	 * Header items in page order; onPic indexes it with the tapped view's tag.
	 */
	List<SimpleNewsListItem> topList = null;
	private List<Map<String, Object>> recList = null;
	/**
	 * Number of header pages, the smaller of the item count and viewfilpper_child_num; dots exist
	 * only when it is above 1.
	 */
	int viewpager_size;
	/**
	 * Set in onAttach when the host activity implements the interface; otherwise it stays null.
	 */
	SlidingMenuModeChangeInterface slidingMenuModeChangeInterface;

	@Override
	public ViewGroup init_init(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return (ViewGroup) inflater.inflate(R.layout.other_news_list_lyt,
				container, false);
	}

	/**
	 * The index stored here is read back by initDate, so the fragment must be created through this
	 * method or getArguments() returns null.
	 */
	public static VideoFragment newInstance(int position) {
		VideoFragment f = new VideoFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		f.setArguments(args);
		return f;
	}

	private void initDate() {
		position = getArguments().getInt("position");
		// The position must be a valid index into the channel list.
		Channel channel = VideoChannelList.getIntance().getList().get(position);
		categoryId = channel.getChlID();
		categoryName = channel.getChlname();
		intentAction = categoryId;
		analytics_name = categoryName;
		// The list thumbnail fetcher targets 88x66 dp images.
		imageFetcher = new ImageFetcher(context, DimentionUtil.dp2px(context,
				88), DimentionUtil.dp2px(context, 66));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initDate();
		// A retained fragment instance survives configuration changes, so its fetchers and loaded
		// lists are kept.
		this.setRetainInstance(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Log.d("fragment life", "onActivityCreated");
	}

	@Override
	public void init() {
		factory = new VideoFragmentFactory(context, this, this);
		super.init();
	}

	@Override
	public void initListView() {
		super.initListView();
		// Only the channel at index 0 starts a pull-to-refresh as soon as its list view is set up.
		if (position == 0) {
			pullToRefresh();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A failed cast is only logged, leaving the interface field null.
			slidingMenuModeChangeInterface = (SlidingMenuModeChangeInterface) activity;
		} catch (ClassCastException e) {
			Log.e("接口实现异常", activity.toString() + "未实现LoginFragmentListener接口!");
		}

	}

	public void initViewPager() {
		myviewpager = (MyViewPager3) headerView.findViewById(R.id.viewpager2);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) myviewpager
				.getLayoutParams();
		// The header is screen-wide and half as tall, for example 1080px by 540px, and the header
		// fetcher below is built for that size.
		layoutParams.width = DimentionUtil.getScreenWidthPx(context);
		layoutParams.height = layoutParams.width / 2;
		myviewpager.setLayoutParams(layoutParams);
		imageFetcher1 = new ImageFetcher(context, layoutParams.width,
				layoutParams.height);
		((MainActivity) activity).getSlidingMenu().addIgnoredView(myviewpager);
		myviewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				// Selecting a page moves the highlighted indicator dot.
				setPager(index);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

				// While a page scroll is in progress (state not idle), parents may not
				// intercept the touch stream.
				myviewpager.requestDisallowInterceptTouchEvent(state != ViewPager.SCROLL_STATE_IDLE);
			}
		});
	}

	public void setPager(int index) {

		// Nothing to update once the header has been removed.
		if (headerView == null) {
			return;
		}
		if (!(position == 0 && index == 0)
				&& !(position == VideoChannelList.getIntance().getCount())) {

		}
		// A single page gets no dots, because addInditor only builds them for counts above 1.
		if (viewpager_size > 1) {
			for (int i = 0; i < viewpager_size; i++) {
				// The dot for page i is found by the id i it was given when created.
				ImageView indicator = (ImageView) headerView.findViewById(i);
				if (i == index) {
					indicator.setImageResource(R.drawable.dot_f);
				} else {
					indicator.setImageResource(R.drawable.dot_);
				}
			}

		}

	}

	@Override
	public void initOtherView() {
		initViewPager();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	public void pullToRefresh() {
		// Does nothing until the base fragment has created refreshListView.
		if (refreshListView != null) {
			refreshListView.demo();
			listViewFresh();
		}
	}

	@Override
	public void loadData() {
		Log.d("network", "loadData");
		Interface itf = Interface.getInstance();
		// The request is chosen by the current page and category; the callback passes the return
		// code, raw response and parsed lists straight to handlerData.
		itf.doGetNewsList(context, page, categoryId,
				new Interface.DataCallBack() {

					@Override
					public void data(int returnCode, String xml,
							List<List<Map<String, Object>>> list) {

						handlerData(returnCode, xml, list);

					}

				});
	}

	// 获取当前页面和最大页
	@Override
	public boolean isFillView(List<Map<String, Object>> list) {
		// Paging values come from the first map, so the list must not be empty; a blank page or
		// max page makes the method return false.
		currentPage = (String) list.get(0).get(Interface.PAGE);
		maxPage = (String) list.get(0).get(Interface.MAXPAGE);
		if (StringUtil.isBlank(currentPage) || StringUtil.isBlank(maxPage)) {

			return false;

		}
		return true;
	}

	@Override
	public void initView() {
	}

	@Override
	public void fillView(List<List<Map<String, Object>>> list) {

	}

	// 填充顶部图片信息
	@Override
	public void fillFlipper(List<Map<String, Object>> list) {

		if (list != null && list.size() > 0) {
			// For example 5 top items give 3 pages and 2 items give 2.
			viewpager_size = list.size() >= viewfilpper_child_num ? viewfilpper_child_num
					: list.size();
			// Dots are built before setPager(0) so that the first dot can be highlighted right
			// away.
			addInditor(viewpager_size);
			setPager(0);
			views = new ArrayList<View>();
			topList = new ArrayList<SimpleNewsListItem>();

			// Each page's title, id, image url and live flag go into topList, and a matching page
			// view goes into views at the same index; both lists are handed to ChildPagerAdapter
			// together.
			for (int i = 0; i < viewpager_size; i++) {
				String title = (String) list.get(i).get("title");
				String url = (String) list.get(i).get("top_img_url");
				String id = (String) list.get(i).get("id");
				String live_flag = (String) list.get(i).get("live_flag");
				SimpleNewsListItem item = new SimpleNewsListItem(title, id,
						url, live_flag);
				topList.add(item);
				View view = LayoutInflater.from(context).inflate(
						R.layout.viewflipper_as_header_subframe, null);
				views.add(view);
			}
			myviewpager.setAdapter(new ChildPagerAdapter(context, topList,
					views, this.getFragmentManager(), imageFetcher1));

		} else {
			// With no top items the header is detached from the list and nulled, after which
			// setPager and addInditor do nothing.
			if (headerView != null) {
				listView.removeHeaderView(headerView);
				headerView = null;
			}

		}
	}

	public void addInditor(int count) {

		// Old dots are cleared first so that a repeated fill does not add a second set.
		if (count > 1 && headerView != null) {
			LinearLayout indictor = (LinearLayout) headerView
					.findViewById(R.id.indictor);
			indictor.removeAllViews();
			for (int i = 0; i < count; i++) {
				addInditor(indictor, i);
			}
		}

	}

	// the indicator dot's id is its page index, looked up again in setPager
	public void addInditor(ViewGroup inditor, int i) {
		ImageView image = new ImageView(context);
		// Zero width with weight 1 makes every dot share the row's width equally.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		image.setLayoutParams(layoutParams);
		image.setId(i);
		inditor.addView(image);
	}

	@Override
	public void createAdapter(List<Map<String, Object>> list) {
		// Type 0 is passed on to NewsListAdapter, which gets the list fetcher for its thumbnails.
		type = 0;
		adapter = new NewsListAdapter(context, list, this.getFragmentManager(),
				imageFetcher, type);

	}

	@Override
	public void readFromDb() {
		db = new DbNewsList(context);
		// Cached items for the category are shown at once; the adapter is set and the loading view
		// hidden only when the database returns a list.
		List<Map<String, Object>> list = db.getNewsListById(categoryId);
		if (list != null) {
			if (loading != null) {
				loading.setVisibility(View.GONE);
			}
			setAdapter(list);
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		@SuppressWarnings("unchecked")
		Map<String, Object> item = (Map<String, Object>) parent
				.getItemAtPosition(position);
		// A row with no item map, such as a null entry, is ignored.
		if (item == null) {
			return;
		}

		String newsId = (String) item.get("id");
		String title = (String) item.get("title");
		Intent intent = new Intent(context, NewsDetailActivity.class);
		intent.putExtra("categoryname", categoryName);
		intent.putExtra("id", newsId);
		intent.putExtra("title", title);
		startActivity(intent);
		// The slide-in animation is applied after the detail activity has been started.
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.eternal);
	}

	@Override
	public void onDestroy() {
		Log.d("fragment life", "onDestroy#" + position);
		super.onDestroy();
		// Both caches are closed, so both fetchers must exist, the header one having been created
		// in initViewPager.
		imageFetcher.closeCache();
		imageFetcher1.closeCache();
	}

	public void resumeListView() {
		if (listView != null) {
			listView.invalidateViews();
		}
		// Undoes the early exit set in onPause so that pending image loads run again.
		imageFetcher.setExitTasksEarly(false);
		imageFetcher1.setExitTasksEarly(false);

	}

	@Override
	public void onPause() {
		super.onPause();
		// Pauses every thread of the shared pool, not only this fragment's work.
		ThreadPoolManager.getInstance().pauseAllThread();
		imageFetcher.setExitTasksEarly(true);
		imageFetcher.flushCache();
		imageFetcher1.setExitTasksEarly(true);
		imageFetcher1.flushCache();
	}

	public void onPic(View v) {
		if (topList == null) {
			return;
		}
		// The tapped view's tag must be an Integer page index within topList.
		SimpleNewsListItem item = topList.get((Integer) v.getTag());
		if (item != null) {
			String newsId = item.getNewsID();
			String title = item.getTitle();
			Intent intent = new Intent(context, NewsDetailActivity.class);
			intent.putExtra("categoryname", categoryName);
			intent.putExtra("id", newsId);
			intent.putExtra("title", title);
			startActivity(intent);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// Only an OK result changes the page; a result without a page extra resets it to 0.
			page = data.getIntExtra("page", 0);
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Header images with id image go to onPic; every other click is left to the base fragment.
		if (id == R.id.image) {
			onPic(view);
		} else {
			super.onClick(view);
		}
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void applyTheme() {
		super.applyTheme();
		Log.d("fragment life", "applyTheme");
		// Divider and background are set again for the new theme, and invalidateViews redraws the
		// visible rows with the new colors.
		viewUtil.setDivider(context, listView, R.drawable.listview_divider);
		listView.invalidateViews();
		viewUtil.setBackgroundColor(context, parent, R.id.news_list_layout,
				R.color.viewpage_bg_color);

	}

}
