/*
 * Fragment base class that reports page views to MobclickAgent. onCreate turns on duration
 * tracking and refreshes online config. onResume starts a page and a timed event, and onPause ends
 * both under the same name.
 */
package com.jaltero.common.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.umeng.analytics.MobclickAgent;

/**
 * fragment 的 统计基类
 * 
 */
public class AnalyticsFragment extends Fragment {
	
	private String mPageName;
	private Context mContext;
	// 页面名字
	public String analytics_name;
	
	// LogCat TAG
	String log ="analytics";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		MobclickAgent.openActivityDurationTrack(true);
		// update online config
		MobclickAgent.updateOnlineConfig(mContext);
	}

	@Override
	public void onResume() {
		super.onResume();
		// init rebuilds the name on every resume from the simple class name, adding "-" and
		// analytics_name when that is set. For example, NewsFragment with analytics_name "top"
		// reports "NewsFragment-top". onPause reuses this name, so start and end match.
		this.init();
		// page start 一定要写在这里
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onEventBegin(mContext, mPageName);
		MobclickAgent.onResume(mContext);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onEventEnd(mContext, mPageName);
		// page end 一定要写在这里
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext);
	}

	private void init() {
		mPageName = this.getClass().getSimpleName();

		if (analytics_name != null) {
			mPageName = mPageName + "-" + analytics_name;
		}
	}
}
