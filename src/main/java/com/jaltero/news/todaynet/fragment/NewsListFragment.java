/*
 * Shows the news list for one channel, chosen by the channel index passed to newInstance, with a
 * banner pager of up to three top stories above the list. Pages are requested through
 * Interface.doGetNewsList and the reply goes to the inherited handlerData. isFillView accepts a
 * reply only when it carries both page markers. Cached rows for the channel can be read back from
 * DbNewsList. On channel 0 a second header with four shortcut icons is added; their clicks go
 * through onClick to switch the main screen. Two image fetchers are shared across callbacks: list
 * thumbnails and banner images. Both are paused and flushed in onPause, re-enabled in
 * resumeListView, and closed in onDestroy.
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

import com.jaltero.common.fragment.BaseFragment;
import com.jaltero.common.util.DimentionUtil;
import com.jaltero.common.util.StringUtil;
import com.jaltero.db.DbNewsList;
import com.jaltero.factory.NewsListFragmentFactory;
import com.jaltero.image.ImageFetcher;
import com.jaltero.net.Interface;
import com.jaltero.news.todaynet.MainActivity;
import com.jaltero.news.todaynet.NewsDetailActivity;
import com.jaltero.news.todaynet.adapter.ChildPagerAdapter;
import com.jaltero.news.todaynet.adapter.NewsListAdapter;
import com.jaltero.threadPool.ThreadPoolManager;
import com.jaltero.todaynet.R;
import com.jaltero.ui.pojo.Channel;
import com.jaltero.ui.pojo.NewsChannelList;
import com.jaltero.ui.pojo.SimpleNewsListItem;
import com.jaltero.ui.view.ApplyTheme;
import com.jaltero.widget.MyViewPager2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class NewsListFragment extends ListBaseFragment implements ApplyTheme {
	MyViewPager2 viewpager;//头条viewpager
	/**
	 * Cap on banner pages: with 5 top items the pager gets 3 pages, with 2 items it gets 2.
	 */
	int viewfilpper_child_num=3;//头条只显示3个
	/**
	 * Set by fillFlipper. setPager reads it to loop over the dots and to detect the last banner
	 * page.
	 */
	int viewpager_size;//viewpager page数量
	List<View> views;

	private ImageView deep, tv, video, broadcast;
	private View headerView2;

	private String currentRecNewsID = null;// 当前推荐新闻信息
	private String currentRecNewsTitle = null;

	List<SimpleNewsListItem> topList = null;

	private List<Map<String, Object>> recList = null;// 推荐内容列表

	/**
	 * The channel index travels in the arguments bundle so that initDate can read it back in
	 * onCreate.
	 */
	public static NewsListFragment newInstance(int position) {
		NewsListFragment f = new NewsListFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		f.setArguments(args);
		return f;
	}


	@Override
	public ViewGroup init_init(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return (ViewGroup) inflater.inflate(R.layout.other_news_list_lyt,container, false);
	}

	/**
	 * The index is looked up in NewsChannelList, so it must be below that list's size. The channel
	 * id serves both as the request category and as intentAction. Thumbnails are fetched at 92 x
	 * 69 dp.
	 */
	private void initDate() {
		position = getArguments().getInt("position");
		Channel channel=NewsChannelList.getIntance().getList().get(position);
		categoryId = channel.getChlID();
		categoryName =channel.getChlname();
		intentAction = categoryId;
		analytics_name = categoryName;

		imageFetcher = new ImageFetcher(context,DimentionUtil.dp2px(context, 92),DimentionUtil.dp2px(context, 69));
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initDate();
		// Retaining the instance keeps fields such as the image fetchers and channel data across
		// configuration changes.
		setRetainInstance(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d("fragment life","onActivityCreated");
	}

	@Override
	public void init() {
		// The factory is assigned before the base init runs, so it is already in place at that
		// point.
		factory = new NewsListFragmentFactory(context, this,this);
		super.init();
	}


	@Override
	public void initListView() {
		super.initListView();
		Log.d("fragment life","initListView position#"+position);
		// Only the first channel starts a refresh as soon as its list is set up.
		if(position==0){
			pullToRefresh();
		}

	}

	/**
	 * The null check on headerView2 keeps the shortcut header from being added twice. Each icon
	 * reports clicks to this fragment's onClick.
	 */
	public void addHeaderView2() {
		int resLayout = R.layout.viewpager_as_header2;
		if (headerView2 == null && resLayout != 0) {
			headerView2 = LayoutInflater.from(context).inflate(resLayout,
					null, false);

			listView.addHeaderView(headerView2);
			deep = (ImageView) headerView2.findViewById(R.id.deep);
			tv = (ImageView) headerView2.findViewById(R.id.tv);
			video = (ImageView) headerView2.findViewById(R.id.video);
			broadcast = (ImageView) headerView2.findViewById(R.id.broadcast);
			deep.setOnClickListener(this);
			tv.setOnClickListener(this);
			video.setOnClickListener(this);
			broadcast.setOnClickListener(this);

		}

	}


	@Override
	public void addHeaderView() {
		super.addHeaderView();
		// The shortcut header appears only on channel 0.
		if(position==0){
			addHeaderView2();
		}

	}

	/**
	 * The banner is as wide as the screen and half as tall; for example, 1080 px gives 540 px.
	 * imageFetcher1 is created here with those sizes. It is passed to the pager adapter in
	 * fillFlipper and is also used by onPause, resumeListView and onDestroy.
	 */
	public void initViewPager(){
		viewpager=(MyViewPager2) headerView.findViewById(R.id.viewpager2);
		RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) viewpager.getLayoutParams();
		lp.width=DimentionUtil.getScreenWidthPx(context);
		lp.height=lp.width/2;
		viewpager.setLayoutParams(lp);
		imageFetcher1 = new ImageFetcher(context,lp.width,lp.height);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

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
						viewpager.requestDisallowInterceptTouchEvent(state != ViewPager.SCROLL_STATE_IDLE);

					}

				});

	}

	/**
	 * Here "position" is the banner page and this.position is the channel index.
	 */
	public void setPager(int position) {
		if (headerView != null) {
			// The pager is released to the sliding menu only at the edges: the first page of
			// channel 0, or the last page of the last channel. Everywhere
			// else the pager is ignored by the menu, so horizontal swipes page the banner instead
			// of opening the menu.
			if((position==0&&this.position==0)||this.position==NewsChannelList.getIntance().getCount()-1&&position==viewpager_size-1){
				((MainActivity) activity).getSlidingMenu().removeIgnoredView(viewpager);
			}else{
				((MainActivity) activity).getSlidingMenu().addIgnoredView(viewpager);
			}
			// With a single page addInditor creates no dots, so the loop is skipped. Dots carry
			// ids 0 to size-1, so findViewById(i) finds dot i. For example, with 3 pages and page
			// 1 selected, dot 1 becomes dot_f and dots 0 and 2 become dot_.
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
		// A null or empty list removes the banner header. Otherwise the header is attached first,
		// then the dots are built, because setPager(0) looks the dots up by id. topList and views
		// are filled in the same order, so page i shows item i.
		if (list != null && list.size() > 0) {
			addHeaderView();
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
			viewpager.setAdapter(new ChildPagerAdapter(context, topList,views,getFragmentManager(),imageFetcher1));
		}else {
			removeHeaderView();
		}
	}

	/**
	 * Old dots are always removed first, so refilling never stacks them. Dots are added only for
	 * more than one page.
	 */
	public void addInditor(int size) {
		LinearLayout parent = (LinearLayout) headerView.findViewById(R.id.indictor);
		parent.removeAllViews();
		if (size>1&&headerView != null) {
			for (int i = 0; i < size; i++) {
				addInditor(parent,i);
			}
		}

	}

	/**
	 * Zero width with weight 1 spreads the dots evenly across the row. The id equals the page
	 * index, which setPager depends on.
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
	 * Does nothing until the pull-to-refresh list exists.
	 */
	public void pullToRefresh(){
		if(refreshListView!=null){
			refreshListView.demo();
			listViewFresh();
		}

	}
	/**
	 * Requests the current page of this channel. The callback passes the return code, message and
	 * page data straight to handlerData.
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
	 * pageData must hold at least one map; get(0) on an empty list throws. currentPage and maxPage
	 * are stored even when the method returns false.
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
	 * Rows without map data return null here and are skipped. Otherwise the story id, title and
	 * channel name go to the detail screen.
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
	 * The clicked view's tag must be an Integer index into topList. topList stays null until
	 * fillFlipper has run, so clicks before that are ignored.
	 */
	public void onPic(View v){
		if(topList!=null){
			int postition=(Integer)v.getTag();
			SimpleNewsListItem item=topList.get(postition);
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
	 * The tv, video and broadcast icons switch the main screen to indexes 2, 1 and 3. deep asks
	 * the current ViewPagerFragment, if it is one, to show page 6.
	 */
	@Override
	public void onClick(View v) {
		int id=v.getId();
		if(id==R.id.tv){
			switchTo(2);
		}else if(id==R.id.deep){
			BaseFragment currentFragment = ((MainActivity) context).currentFragment;
			if (currentFragment instanceof ViewPagerFragment) {
				((ViewPagerFragment) currentFragment).setPager(6);


			}
		}else if(id==R.id.video){
			switchTo(1);
		}else if(id==R.id.broadcast){
			switchTo(3);
		}else if(id==R.id.image){
			onPic(v);
		}else {
			super.onClick(v);
		}
	}

	/**
	 * Toggles the sliding menu, marks the same index in the menu, then swaps the main fragment, so
	 * the menu selection and the shown screen stay in step.
	 */
	public void switchTo(int position){
		((MainActivity) context).slidingMenu.toggle(false);
		((MainActivity) context).menuFragment.setSelectedItemPosition(position);
		((MainActivity) context).changeFragment(position);
	}



	//从本地数据库加载列表
	@Override
	public void readFromDb() {
		// A null result means nothing is cached for this channel, and the loading view stays as it
		// is.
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

	@Override
	public void createAdapter(List<Map<String, Object>> list) {
		// This channel always uses adapter type 0.
		type=0;
		adapter = new NewsListAdapter(context, list, getFragmentManager(),
				imageFetcher, type);

	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("fragment life","onResume#"+position);
		resumeListView();
	}

	@Override
	public void onDestroy() {
		Log.d("fragment life","onDestroy#"+position);
		super.onDestroy();
		// imageFetcher1 exists only once initViewPager has run.
		imageFetcher.closeCache();
		imageFetcher1.closeCache();

	}
	public void resumeListView(){
		if(listView!=null){
			listView.invalidateViews();
		}
		// Undoes the early exit set in onPause, so image loading resumes.
		imageFetcher.setExitTasksEarly(false);
		imageFetcher1.setExitTasksEarly(false);
	}



	@Override
	public void onPause() {
		super.onPause();
		// Pauses the shared thread pool and stops pending image work. Each cache is flushed so
		// nothing it holds is lost while paused.
		ThreadPoolManager.getInstance().pauseAllThread();
		imageFetcher.setExitTasksEarly(true);
		imageFetcher.flushCache();
		imageFetcher1.setExitTasksEarly(true);
		imageFetcher1.flushCache();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On RESULT_OK the page number is taken from the "page" extra, defaulting to 0.
		if(resultCode == Activity.RESULT_OK ){
			page = data.getIntExtra("page", 0)	;
		}
	}



	@SuppressLint("ResourceAsColor")
	@Override
	public void applyTheme() {
		super.applyTheme();
		Log.d("fragment life","applyTheme");
		// Repaints the shortcut header and the list divider for the new theme, then redraws the
		// rows.
		viewUtil.setBackgroundColor(context, headerView2, R.color.viewpage_bg_color);
		viewUtil.setDivider(context,listView,R.drawable.listview_divider);
		listView.invalidateViews();


	}
}
