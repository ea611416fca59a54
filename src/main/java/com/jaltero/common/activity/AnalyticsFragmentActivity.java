/*
 * Activity base class that reports each screen to MobclickAgent under the activity's simple class
 * name. onCreate enables duration tracking and refreshes online config. onResume begins the page
 * and a timed event, and onPause ends them.
 */
package com.jaltero.common.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟统计FragmentActivity基类
 */

public abstract class AnalyticsFragmentActivity extends FragmentActivity {

	private String mPageName;
	private Context mContext;

	// LogCat TAG
	String log = "analytics";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init must run first because it sets mContext, which updateOnlineConfig and the resume
		// and pause calls pass in.
		this.init();
		
		MobclickAgent.openActivityDurationTrack(true);
		// update online config
		MobclickAgent.updateOnlineConfig(mContext);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// page start 一定要写在这里
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onEventBegin(mContext, mPageName);
		MobclickAgent.onResume(mContext);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onEventEnd(mContext, mPageName);
		// page end 一定要写在这里
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext);
	}

	private void init() {
		mContext = this;
		mPageName = mContext.getClass().getSimpleName();
	}
}
