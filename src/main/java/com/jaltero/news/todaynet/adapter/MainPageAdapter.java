/*
 * Supplies the pages of a channel pager, one fragment per channel. The position given at
 * construction picks the kind of page: 0 builds news list fragments and 1 builds video fragments,
 * each given its page index i. The pager keeps fragment state as pages are swiped away, and the
 * channel list sets the page count.
 */
package com.jaltero.news.todaynet.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jaltero.news.todaynet.fragment.NewsListFragment;
import com.jaltero.news.todaynet.fragment.VideoFragment;
import com.jaltero.ui.pojo.Channel;
import com.jaltero.ui.pojo.ChannelList;

import java.util.List;

public class MainPageAdapter extends FragmentStatePagerAdapter {

	private Context context;
	List<ChannelList> listData;
	List<Channel> channels;
	int position;

	public MainPageAdapter(FragmentManager fm) {
		super(fm);
	}

	public MainPageAdapter(FragmentManager fm, List<Channel> channels, int position) {
		super(fm);
		this.channels = channels;
		this.position = position;
	}

	@Override
	public int getCount() {
		return channels.size();
	}

	@Override
	public Fragment getItem(int i) {
		Fragment fragment = null;
		// Position is fixed at construction, so every page of one adapter is the same kind of
		// fragment.
		switch (position) {
		case 0:// 新闻列表
			fragment = NewsListFragment.newInstance(i);
			break;
		case 1:// 点播视频
			fragment = VideoFragment.newInstance(i);
			break;
		default:
			break;
		}

		return fragment;
	}

}
