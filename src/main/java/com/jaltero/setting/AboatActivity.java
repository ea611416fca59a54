/*
 * Shows the app's label and versionName from the PackageManager and a header with a back button.
 * Leaving the screen plays the slide-right animation through doBack. The list hooks of
 * BaseActivity are left empty because this screen has no list. applyTheme() recolours the
 * background and both texts for the current day/night mode.
 */
package com.jaltero.setting;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jaltero.common.activity.BaseActivity;
import com.jaltero.todaynet.R;
import com.jaltero.ui.pojo.Header;

import java.util.List;
import java.util.Map;

/**
 * 关于: the app's name and version, both read from the PackageManager.
 */
public class AboatActivity extends BaseActivity {

	public void initView() {
		setContentView(R.layout.setting_about);
		PackageManager pm = getPackageManager();
		setText(R.id.about_app_name, pm.getApplicationLabel(getApplicationInfo()).toString());
		String version = "";
		// If the package cannot be found, version stays "". A null versionName is also turned into
		// "" below, so the format argument is never null.
		try {
			version = pm.getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		setText(R.id.about_version, getString(R.string.about_version, version == null ? "" : version));
		// The header shows a title and only the left (back) button.
		header = new Header(R.string.about, true, false, R.drawable.setting_back, 0, this);
		headerView_id = R.id.header_view;
	}

	protected void initOtherView() {
	}

	public void fillView(List<List<Map<String, Object>>> list) {
	}

	public boolean isFillView(List<Map<String, Object>> list) {
		return false;
	}

	public void makeBack() {
		doBack(R.anim.eternal, R.anim.push_right_out);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	public void applyTheme() {
		viewUtil.setBackgroundColor(context, R.id.about_content, R.color.background_color);
		viewUtil.setTextColor(context, (TextView) findViewById(R.id.about_app_name), R.color.news_title);
		viewUtil.setTextColor(context, (TextView) findViewById(R.id.about_version), R.color.news_extra);
	}
}
