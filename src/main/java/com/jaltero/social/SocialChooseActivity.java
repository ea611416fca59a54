/*
 * Shows the share channels from ShareManager's list in a grid over a background that turns
 * semi-transparent gray half a second after creation. Tapping a channel adjusts the picture
 * parameters, runs init, sends through choose with that entry's SHARE_MEDIA and closes. Tapping
 * the background or pressing back also closes, resetting the background first and playing a fade.
 */
package com.jaltero.social;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng_social_sdk_res_lib.R;
import com.jaltero.social.adapter.SocialLitemAdapter;

import java.util.List;
import java.util.Map;

/**
 * 分享渠道选择活动类
 * 
 */
public class SocialChooseActivity extends SocialActivity {

	/**
	 * 透明背景
	 */
	private RelativeLayout relativeLayout;

	private GridView gridView;

	/**
	 * 透明渐变定时
	 */
	private static Handler timeHandler = new Handler();
	
	/**
	 * 延迟设置半透明背景色
	 */
	private Runnable setColor = new Runnable() {
		@Override
		@SuppressLint("ResourceAsColor")
		public void run() {
			// Fired 500 ms after onCreate posts it on the shared static handler.
			relativeLayout.setBackgroundResource(R.color.ts_gray);
			timeHandler.removeCallbacksAndMessages(setColor);
		}
	};

	
	/**
	 * @param savedInstanceState 缓存
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jaltero_social_choose);
		// This instance's layout, which its setColor Runnable colours.
		relativeLayout = (RelativeLayout) findViewById(R.id.jaltero_social_choose);
		relativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onback();
			}
		});

		gridView = (GridView) findViewById(R.id.jaltero_social_choose_list);
		// getShareList returns null unless init has already run on the shared manager, so this
		// screen relies on init being called before open.
		shareManager = ShareManager.getInstance(context);

		/**
		 * 分享渠道列表
		 */
		final List<Map<String, Object>> list = shareManager.getShareList();
		SocialLitemAdapter adapter = new SocialLitemAdapter(context, list);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// The SMS entry passes an empty picLink, which sets picMode to 2 with an empty
				// link; the other entries pass only 0 and null, which change no field.
				if (list.get(position).get("name").equals("短信")) {
					shareManager.initParameters(0, null,
							null, null, null, "");
				} else {
					shareManager.initParameters(0, null,
							null, null, null, (String) null);
				}
				// init rebuilds the manager's list, but this grid keeps the list captured above,
				// so position still indexes the entries shown.
				shareManager.init();
				shareManager.choose((SHARE_MEDIA) list.get(position).get("media"));
				onback();
			}

		});

		timeHandler.postDelayed(setColor, 500L);
	}

	/**
	 * 按下返回键事件
	 */
	@Override
	public void onBackPressed() {
		onback();
	}

	/**
	 * 返回事件，恢复透明背景并关闭界面
	 */
    @SuppressLint("ResourceAsColor")
	private void onback() {
    	relativeLayout.setBackgroundResource(R.color.ts);
		finish();
		overridePendingTransition(R.anim.push_fade_in,
				R.anim.push_fade_out);
	}
}
