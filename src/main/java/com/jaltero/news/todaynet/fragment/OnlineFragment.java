/*
 * Shows a list for the channel positions with fixed categories: position 2 and position 3 each get
 * their own category id, name and adapter type. The same type goes to both the list adapter and
 * the banner adapter. Data flows as in the other list fragment: doGetNewsList feeds handlerData,
 * isFillView checks the page markers, and readFromDb loads cached rows. Here a refresh starts
 * every time the list is set up. The banner pager is registered once as ignored by the sliding
 * menu, so swipes on it always page the banner. If the first page has no top items, the banner
 * header is removed for good. The hosting activity is expected to implement
 * SlidingMenuModeChangeInterface; if it does not, that field stays null.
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
import com.jaltero.factory.OnLineFragmentFactory;
import com.jaltero.image.ImageFetcher;
import com.jaltero.net.Interface;
import com.jaltero.news.todaynet.MainActivity;
import com.jaltero.news.todaynet.NewsDetailActivity;
import com.jaltero.news.todaynet.adapter.ChildPagerAdapter;
import com.jaltero.news.todaynet.adapter.NewsListAdapter;
import com.jaltero.threadPool.ThreadPoolManager;
import com.jaltero.todaynet.R;
import com.jaltero.ui.pojo.NewsChannelList;
import com.jaltero.ui.pojo.SimpleNewsListItem;
import com.jaltero.ui.view.ApplyTheme;
import com.jaltero.widget.MyViewPager3;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OnlineFragment extends ListBaseFragment implements ApplyTheme {
	/**
	 * Cap on banner pages; larger top lists are cut to this many items.
	 */
	int viewfilpper_child_num=3;
	private String currentRecNewsID = null;// 当前推荐新闻信息
	private String currentRecNewsTitle = null;

	List<View> views;
	List<SimpleNewsListItem> topList = null;

	private List<Map<String, Object>> recList = null;// 推荐内容列表

	/**
	 * Set in onAttach, and null when the activity does not implement the interface.
	 */
	SlidingMenuModeChangeInterface slidingMenuModeChangeInterface;
	public ViewGroup init_init(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return (ViewGroup) inflater.inflate(R.layout.other_news_list_lyt,
				container, false);
	}

	/**
	 * The index is kept in the arguments so that initDate can read it in onCreate.
	 */
	public static OnlineFragment newInstance(int position) {
		OnlineFragment f = new OnlineFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		f.setArguments(args);
		return f;
	}
	/**
	 * Any position other than 2 or 3 matches no case, so categoryId, categoryName and type keep
	 * their previous values. Thumbnails are fetched at 73 x 54 dp.
	 */
	private void initDate() {
		position = getArguments().getInt("position");
		switch(position){
	       case 2:
	    	   categoryId = "10014";
	   		categoryName = "电视";
	   		type=1;
	   		break;
	       case 3:
	    	   categoryId = "10019";
	   		categoryName = "广播";
	   		type=100;

	   		break;

		}

		intentAction = categoryId;
		analytics_name = categoryName;

		imageFetcher = new ImageFetcher(context,DimentionUtil.dp2px(context, 73),DimentionUtil.dp2px(context, 54));

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initDate();


	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d("fragment life","onActivityCreated");
	}

	@Override
	public void init() {
		// The factory and its list object are built before the base init runs.
		factory = new OnLineFragmentFactory(context, this,this);
		listObj = factory.createListObj();
		super.init();

	}

	@Override
	public void initListView() {
		super.initListView();
		// Registers this fragment as the scroll listener, then refreshes right away on every list
		// setup.
		listView.setOnScrollListener(this);
		Log.d("fragment life","initListView position#"+position);
		pullToRefresh();

	}

	/**
	 * A failed cast is only logged, so attaching still succeeds.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			slidingMenuModeChangeInterface = (SlidingMenuModeChangeInterface) activity;
		} catch (ClassCastException e) {
			Log.e("接口实现异常", activity.toString() + "未实现LoginFragmentListener接口!");
		}

	}

	MyViewPager3 myviewpager;
	int viewpager_size;
	/**
	 * Banner size is full screen width by half that height; for example, 720 px gives 360 px.
	 * Registering the pager as an ignored view here keeps horizontal swipes on the banner from
	 * opening the menu.
	 */
	public void initViewPager(){
		myviewpager=(MyViewPager3) headerView.findViewById(R.id.viewpager2);
		RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) myviewpager.getLayoutParams();
		lp.width=DimentionUtil.getScreenWidthPx(context);
		lp.height=lp.width/2;
		myviewpager.setLayoutParams(lp);
		imageFetcher1 = new ImageFetcher(context,lp.width,lp.height);
		((MainActivity)activity).getSlidingMenu().addIgnoredView(myviewpager);
		myviewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				setPager(position);
			}

			@Override
			public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// 滑动中不让父视图拦截触摸事件
				myviewpager.requestDisallowInterceptTouchEvent(state != ViewPager.SCROLL_STATE_IDLE);

			}

		});

	}

	/**
	 * Dots have ids 0 to size-1, so findViewById(i) returns dot i. For example, with 2 pages and
	 * page 0 selected, dot 0 is focused and dot 1 is not. Nothing happens once headerView is null.
	 */
	public void setPager(int position) {
		if (headerView != null) {
			if((position==0&&this.position==0)||this.position==NewsChannelList.getIntance().getCount()){

			}
			if (viewpager_size>1) {
				for (int i = 0; i < viewpager_size; i++) {
					ImageView imageView = (ImageView) headerView
							.findViewById(i);
					if (i == position) {
						imageView.setImageResource(R.drawable.dot_f);
					} else {
						imageView.setImageResource(R.drawable.dot_);
					}
				}

			}


		}
	}


	@Override
	public void initOtherView() {
		initViewPager();
	}

	@Override
	public void fillFlipper(List<Map<String, Object>> list) {
		// The dots are built before setPager(0), because it looks them up by id. topList and views
		// are filled in step, so page i shows item i.
		if (list != null && list.size() > 0) {
			viewpager_size=(list.size() >= viewfilpper_child_num ? viewfilpper_child_num
					: list.size());
			addInditor(viewpager_size);
			setPager(0);
			views= new ArrayList<View>();
			topList=new ArrayList<SimpleNewsListItem>();
			for (int i = 0; i <viewpager_size; i++) {
				String title = (String) list.get(i).get("title");
				String url = (String) list.get(i).get("top_img_url");
				String id = (String) list.get(i).get("id");
				String live_flag=(String) list.get(i).get("live_flag");
				SimpleNewsListItem item = new SimpleNewsListItem(title, id,
						url,live_flag);
				topList.add(item);
				View view = LayoutInflater.from(context).inflate(R.layout.viewflipper_as_header_subframe,null);
				views.add(view);


			}
			ChildPagerAdapter childPagerAdapter = new ChildPagerAdapter(context, topList,views,getFragmentManager(),imageFetcher1);
			// The channel's type is handed to the pager adapter before it is attached.
			childPagerAdapter.setType(type);
			myviewpager.setAdapter(childPagerAdapter);
		}else {
			// The header is removed only once; afterwards headerView is null, and setPager and
			// addInditor do nothing.
			if(headerView != null){
				listView.removeHeaderView(headerView);
				headerView=null;
			}
		}
	}

	/**
	 * Does nothing if the banner header has already been removed.
	 */
	public void addInditor(int size) {

		// Earlier dots are always cleared; new ones are added only for more than one page.
		if (headerView != null) {
			LinearLayout parent = (LinearLayout) headerView.findViewById(R.id.indictor);
			parent.removeAllViews();
			for (int i = 0; size > 1 && i < size; i++) {
				addInditor(parent,i);
			}
		}

	}

	/**
	 * Zero width with weight 1 spreads the dots evenly. The id equals the page index for setPager.
	 */
	public void addInditor(ViewGroup parent,int index){
		ImageView imageView=new ImageView(context);
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
		imageView.setLayoutParams(lp);
		imageView.setId(index);
		parent.addView(imageView);
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	/**
	 * Skipped until the refreshable list exists.
	 */
	public void pullToRefresh(){
		if(refreshListView!=null){
			refreshListView.demo();
			listViewFresh();
		}

	}
	/**
	 * Fetches the current page for this channel's category; the result goes to handlerData.
	 */
	@Override
	public void loadData() {
		Log.d("network", "loadData");
		Interface itf = Interface.getInstance();
		itf.doGetNewsList(context, page, categoryId,
				new Interface.DataCallBack() {
					public void data(int returnCode, String errMessage,
									 List<List<Map<String, Object>>> pageData) {
						handlerData(returnCode, errMessage, pageData);
					}

				});
	}
	/**
	 * Requires at least one map in pageData. Returns true only when both page and max page are
	 * non-blank.
	 */
	@Override
	public boolean isFillView(List<Map<String, Object>> pageData) {
		currentPage = (String) pageData.get(0).get(Interface.PAGE);
		maxPage = (String) pageData.get(0).get(Interface.MAXPAGE);
		if (!StringUtil.isBlank(currentPage)
				&& !StringUtil.isBlank(maxPage)) {
			return true;
		}
		return false;

	}




	@Override
	public void initView() {



	}


	/**
	 * Rows with no map data return null and are skipped. Otherwise the id and title go to the
	 * detail screen with a slide-in animation.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long itemId) {
		super.onItemClick(parent, view, itemPosition, itemId);
		Map<String,Object> map=(Map<String, Object>) parent.getItemAtPosition(itemPosition);

		if (map != null) {

			String newsId = (String) map.get("id");
			String title = (String) map.get("title");
			Intent i = new Intent(context, NewsDetailActivity.class);
			i.putExtra("categoryname", categoryName);
			i.putExtra("id", newsId);
			i.putExtra("title", title);
			startActivity(i);
			activity.overridePendingTransition(R.anim.push_left_in, R.anim.eternal);
		}
	}

	/**
	 * The tag must be an Integer index into topList, which is null until fillFlipper runs.
	 */
	public void onPic(View v){
		if (topList != null) {
            int postition=(Integer)v.getTag();
			SimpleNewsListItem item = topList.get(postition);
			if (item != null) {
				String id = item.getNewsID();
				String title = item.getTitle();
				Intent i = new Intent(context, NewsDetailActivity.class);
				i.putExtra("categoryname", categoryName);
				i.putExtra("id", id);
				i.putExtra("title", title);
				startActivity(i);
			}
		}

	}


	/**
	 * Banner image clicks open that story; every other id goes to the base handler.
	 */
	@Override
	public void onClick(View v) {
		int id=v.getId();
		if(id==R.id.image){
			onPic(v);
		}else {
			super.onClick(v);
		}
	}


	//从本地数据库加载列表
	@Override
	public void readFromDb() {
		// With nothing cached, the loading view stays visible.
		db = new DbNewsList(context);
		List<Map<String, Object>> list = db.getNewsListById(categoryId);
		if (list != null) {
			if(loading!=null){
				loading.setVisibility(View.GONE);
			}
			setAdapter(list);
		}
	}

	@Override
	public void fillView(List<List<Map<String, Object>>> pageData) {

	}

	/**
	 * type comes from initDate, so TV and broadcast rows can render differently.
	 */
	@Override
	public void createAdapter(List<Map<String, Object>> list) {
		adapter = new NewsListAdapter(context, list, getFragmentManager(),
				imageFetcher, type);

	}

	@Override
	public void onDestroy() {
		// Both caches are closed; imageFetcher1 is created only in initViewPager.
		Log.d("fragment life","onDestroy#"+position);
		super.onDestroy();
		imageFetcher.closeCache();
		imageFetcher1.closeCache();

	}
	/**
	 * Undoes the early exit set in onPause and redraws rows that are already shown.
	 */
	public void resumeListView(){
		if(listView!=null){
			listView.invalidateViews();
		}
		imageFetcher.setExitTasksEarly(false);
		imageFetcher1.setExitTasksEarly(false);
	}



	@Override
	public void onPause() {
		// Stops the shared thread pool and pending image work, flushing each cache first.
		super.onPause();
		ThreadPoolManager.getInstance().pauseAllThread();
		imageFetcher.setExitTasksEarly(true);
		imageFetcher.flushCache();
		imageFetcher1.setExitTasksEarly(true);
		imageFetcher1.flushCache();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On RESULT_OK the page number is read from the "page" extra, defaulting to 0.
		if(resultCode == Activity.RESULT_OK ){
			page = data.getIntExtra("page", 0)	;
		}
	}
	/**
	 * Redraws the list with the theme's divider, then recolors the list layout.
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	public void applyTheme(){
		super.applyTheme();
		Log.d("fragment life","applyTheme");
		viewUtil.setDivider(context, listView, R.drawable.listview_divider);
		listView.invalidateViews();
		viewUtil.setBackgroundColor(context, parent, R.id.news_list_layout, R.color.viewpage_bg_color);

	}


}
