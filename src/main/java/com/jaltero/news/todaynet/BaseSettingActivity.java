/*
 * Gives settings screens one way out: a click on the header's back button and the Back key both
 * run makeBack, which finishes the activity with a slide-out animation.
 */
package com.jaltero.news.todaynet;

import android.view.View;

import com.jaltero.common.activity.AnalyticsFragmentActivity;
import com.jaltero.todaynet.R;

/**
 * Base of the settings screens with a plain header: the header's back button (header_left_btn)
 * and the Back key close the screen with the eternal/push_right_out animations. It builds no
 * views itself; the subclass sets its content and binds the back button.
 */
public class BaseSettingActivity extends AnalyticsFragmentActivity implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.header_left_btn) {
			makeBack();
		}
	}

	@Override
	public void onBackPressed() {
		makeBack();
	}

	public void makeBack() {
		finish();
		// Called right after finish so that the pair replaces the default closing animation.
		overridePendingTransition(R.anim.eternal, R.anim.push_right_out);
	}
}
