/*
 * Hosts a channel bar above a view pager of list fragments, with the bar id and layout chosen by
 * the "position" argument (0 for news, 1 for video). onCreate reads that argument and initView
 * wires the bar, the pager and callbacks; the channel list comes from the bar, and the same list
 * feeds the pager's adapter. Swipes animate the bar and, on selection, update its highlight,
 * refresh the shown fragment and report the channel count and index to the hosting activity. Bar
 * taps come back through SetIndexObject and move the pager without animation. The current index is
 * saved in the state bundle, read back in onCreateView, and applied in onActivityCreated.
 */
package com.jaltero.news.todaynet.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jaltero.common.fragment.BaseFragment;
import com.jaltero.news.todaynet.MainActivity;
import com.jaltero.news.todaynet.adapter.MainPageAdapter;
import com.jaltero.todaynet.R;
import com.jaltero.ui.pojo.Channel;
import com.jaltero.ui.pojo.ChannelList;
import com.jaltero.ui.view.ChannelBarBase;
import com.jaltero.widget.MyViewPager1;
import com.jaltero.widget.SetIndex;
import com.jaltero.widget.SetInit;

import java.util.List;
import java.util.Map;

public class ViewPagerFragment extends BaseFragment{
	ChannelBarBase channelBarBase;
	MyViewPager1 viewPager;
	MainPageAdapter adapter;
	/**
	 * Selects the channel bar, layout and fragment type: 0 for news, 1 for video.
	 */
	int position;
	String tag = "ViewPagerFragment";
	protected List<Channel> channels;
	/**
	 * Index of the selected channel, kept across recreation through the saved state bundle.
	 */
	int current_channel_index = 0;
	SlidingMenuModeChangeInterface slidingMenuModeChangeInterface;
	LinearLayout bottom_layout;
	/**
	 * Number of channels, cached from the bar's list in initviewPager and used to bound setPager.
	 */
	int channelSize = 0;

	public int getCurrent_channel_index() {
		return current_channel_index;
	}

	public void setCurrent_channel_index(int current_channel_index) {
		this.current_channel_index = current_channel_index;
	}

	/**
	 * Stores the position in the arguments so that initDate can read it back when the fragment is
	 * created.
	 */
	public static ViewPagerFragment newInstance(int position) {
		ViewPagerFragment f = new ViewPagerFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		f.setArguments(args);

		return f;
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
	public void onClick(View v) {

	}

	@Override
	public void initView() {
		// The order matters: the pager needs the bar's channel list, and the callbacks need both
		// the bar and the pager to exist.
		initChannelBar();
		initviewPager();
		initInterface();
	}
	
	void initChannelBar() {
		int res = 0;
		switch (position) {
		case 0:
			res = R.id.channel_bar_news;
			break;
		case 1:
			res = R.id.channel_bar_video;
			break;

		default:
			break;
		}

    	// The bar is registered as ignored by the activity's sliding menu.
    	channelBarBase = (ChannelBarBase) parent.findViewById(res);
    	((MainActivity)activity).getSlidingMenu().addIgnoredView(channelBarBase);
	}

	private void initviewPager() {
		ChannelList lists = channelBarBase.getChannelList();
		channels = lists.getList();
		channelSize = channels.size();
		initviewPagerView();

	}

	public void initviewPagerView() {

		viewPager = (MyViewPager1) parent.findViewById(R.id.pager);
		// One page is kept on each side of the visible one, and a 2 px margin separates pages.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setPageMargin(2);
		

		adapter = new MainPageAdapter(getFragmentManager(), channels, position);
		viewPager.setAdapter(adapter);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int index, float scroll,
					int positionOffsetPixels) {
				// Forwards the page index and scroll fraction so the bar's indicator follows the
				// finger during a swipe.
				channelBarBase.startAnimation(index, scroll);

			}

			@Override
			public void onPageSelected(int index) {
				Log.d("slidingMenu", "-------onPageSelected index#" + index);
				setSelector(index);
				// The activity is told both the channel count and the new index.
				slidingMenuModeChangeInterface.setMenu(channelSize, index);
				
			}
		});
		
	}
	
	public void initInterface() {
		channelBarBase.setSetIndex(new SetIndexObject());
		viewPager.setSetInit(new SetInitObject());

	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	public void applyTheme() {
		channelBarBase.init(context);
		viewUtil.setBackgroundColor(context, viewPager, R.color.viewpage_bg_color);
		viewUtil.setPageMarginDrawable(context, viewPager, R.drawable.viewpager_margin_color);
	}
	
	public void setPager(int index){
		// Returns when there are no channels or the index exceeds the channel count; for example,
		// with 5 channels an index of 3 moves on.
		if (channelSize==0 || channelSize<index) {
			return;
		}
		// Jumps straight to the page without animation, then syncs the bar's highlight and the
		// activity's menu.
		viewPager.setCurrentItem(index, false);
		channelBarBase.setSelector(index);
		slidingMenuModeChangeInterface.setMenu(channelSize, index);
		((MainActivity)activity).getSlidingMenu().addIgnoredView(channelBarBase);
	}
	
	
	
	public void setSelector(int index) {
		current_channel_index = index;
		channelBarBase.changeTextColor(current_channel_index);
		channelBarBase.setFocus(current_channel_index);

		// Asks the adapter for the fragment at the selected index and casts it by position to
		// NewsListFragment or VideoFragment to start a refresh.
		ListBaseFragment fragment = (ListBaseFragment) adapter.instantiateItem(
				viewPager, current_channel_index);
		((MainActivity)activity).getSlidingMenu().addIgnoredView(channelBarBase);
		switch (position) {
		case 0:
			((NewsListFragment) fragment).pullToRefresh();
			break;
		case 1:
			((VideoFragment) fragment).pullToRefresh();
			
			break;

		default:
			break;
		}
		

	}
	
	public void setViewPagerSelector(int index) {
		current_channel_index = index;
		// A move without animation to another page fires onPageSelected, which then updates the
		// bar and refreshes the page.
		viewPager.setCurrentItem(current_channel_index, false);

	}
	
	@Override
	public boolean isFillView(List<Map<String, Object>> list) {
		
		return false;
	}

	@Override
	public void fillView(List<List<Map<String, Object>>> list) {
		
		
	}

	@Override
	public ViewGroup init_init(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup root = null;
		int res = 0;
		switch (position) {
		case 0:
			res = R.layout.main_viewpager;
			break;
		case 1:
			res = R.layout.video_viewpager;
			break;

		default:
			break;
		}

		// Position 0 inflates main_viewpager and 1 inflates video_viewpager; the view is inflated
		// with no parent and returned to the base class.
		root = (ViewGroup) inflater.inflate(res, null);
		return root;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("current_channel_index", current_channel_index);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initDate();
		// The fragment instance is retained, so position and channel state survive configuration
		// changes.
		setRetainInstance(true);
	}
	
	private void initDate() {
		position = getArguments().getInt("position");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (savedInstanceState != null) {
			// The saved index is restored before the base class builds the view, so
			// onActivityCreated can pass it to setPager.
			current_channel_index = savedInstanceState
					.getInt("current_channel_index");
		}

		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setPager(current_channel_index);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onPause() {		
		super.onPause();
	}
	/**
	 * Receives taps from the channel bar and moves the pager to the tapped index.
	 */
	class SetIndexObject implements SetIndex{
		@Override
		public void setIndex(int index) {
			setViewPagerSelector(index);			
		}		
	}
	class SetInitObject implements SetInit{
		@Override
		public void setInit() {
			// Refreshes the fragment at the current channel index, using the same position-based
			// cast as setSelector.
			ListBaseFragment fragment = (ListBaseFragment) adapter.instantiateItem(
					viewPager, current_channel_index);
			switch (position) {
			case 0:
				((NewsListFragment) fragment).pullToRefresh();
				break;
			case 1:
				((VideoFragment) fragment).pullToRefresh();
				
				break;

			default:
				break;
			}
			
		}
	}
	
}
