/*
 * Keeps one per-application instance with a list of ApplyTheme screens, plus a set of themed
 * setters. Screens register while they are shown. changeMode stores the new theme and calls
 * applyTheme on each screen, and each screen then repaints its views through the setters. Every
 * setter routes its resource id through res(), which picks the night variant.
 */
package com.jaltero.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltero.setting.SettingUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 日/夜间模式: keeps the registered screens and re-applies them when the mode changes. In night
 * mode every setter uses the resource named "night_" + name of the same type when there is one.
 * All setters ignore a null view.
 */
public class ViewUtil {
	private static ViewUtil instance;
	private final Context appContext;
	private final List<ApplyTheme> applyThemes = new ArrayList<ApplyTheme>();

	private ViewUtil(Context appContext) {
		this.appContext = appContext;
	}

	/** One instance per application (a new application, e.g. a new process, gets a new one). */
	public static synchronized ViewUtil getInstence(Context context) {
		// When there is no application context, the given context becomes the key instead.
		Context app = context.getApplicationContext();
		if (app == null) {
			app = context;
		}
		// A different application context replaces the instance, and with it the registered list.
		if (instance == null || instance.appContext != app) {
			instance = new ViewUtil(app);
		}
		return instance;
	}

	public void addApplyTheme(ApplyTheme applyTheme) {
		// Null and duplicates are ignored, so registering twice still gives one repaint per mode
		// change.
		if (applyTheme != null && !applyThemes.contains(applyTheme)) {
			applyThemes.add(applyTheme);
		}
	}

	public void removeApplyTheme(ApplyTheme applyTheme) {
		applyThemes.remove(applyTheme);
	}

	public void applyTheme(ApplyTheme applyTheme) {
		if (applyTheme != null) {
			applyTheme.applyTheme();
		}
	}

	/** Stores the theme (1 day, 2 night) and re-applies every registered screen. */
	public void changeMode(Context context, int theme) {
		SettingUtil.setcurrentTheme(context, theme);
		// The loop runs over a copy, so a screen that registers or unregisters inside its
		// applyTheme cannot cause a ConcurrentModificationException.
		for (ApplyTheme applyTheme : new ArrayList<ApplyTheme>(applyThemes)) {
			applyTheme.applyTheme();
		}
	}

	public boolean is_day_mode() {
		// Any stored theme other than THEME_NIGHT counts as day.
		return SettingUtil.getcurrentTheme(appContext) != SettingUtil.THEME_NIGHT;
	}

	/** The resource to use now: the night_ twin in night mode when it exists, else res. */
	int res(Context context, int res) {
		// Resource 0 and day mode return at once, without any lookup.
		if (res == 0 || is_day_mode()) {
			return res;
		}
		try {
			Resources r = context.getResources();
			// For example, a colour entry header_bg in night mode looks for color/night_header_bg
			// in the same package. getIdentifier gives 0 when that entry is missing, and the
			// original id is kept.
			int night = r.getIdentifier("night_" + r.getResourceEntryName(res),
					r.getResourceTypeName(res), r.getResourcePackageName(res));
			return night != 0 ? night : res;
		} catch (Resources.NotFoundException e) {
			return res;
		}
	}

	public void setBackgroundColor(Context context, View view, int colorRes) {
		if (view != null) {
			// getColor takes a plain colour; setTextColor and setHintTextColor below use
			// getColorStateList, so selector resources work there.
			view.setBackgroundColor(context.getResources().getColor(res(context, colorRes)));
		}
	}

	/** The view is looked up in the Activity the context is. */
	public void setBackgroundColor(Context context, int viewId, int colorRes) {
		if (context instanceof Activity) {
			setBackgroundColor(context, ((Activity) context).findViewById(viewId), colorRes);
		}
	}

	public void setBackgroundColor(Context context, View parent, int viewId, int colorRes) {
		if (parent != null) {
			setBackgroundColor(context, parent.findViewById(viewId), colorRes);
		}
	}

	public void setDivider(Context context, ListView listView, int drawableRes) {
		if (listView != null) {
			// ListView.setDivider resets the divider height to the drawable's intrinsic height, so
			// an explicit height is read first and restored afterwards.
			int height = listView.getDividerHeight();
			listView.setDivider(context.getResources().getDrawable(res(context, drawableRes)));
			if (height > 0) {
				listView.setDividerHeight(height);
			}
		}
	}

	public void setImageDrawable(Context context, ImageView imageView, int drawableRes) {
		if (imageView != null) {
			imageView.setImageResource(res(context, drawableRes));
		}
	}

	public void setTextColor(Context context, TextView textView, int colorRes) {
		if (textView != null) {
			textView.setTextColor(context.getResources().getColorStateList(res(context, colorRes)));
		}
	}

	public void setHintTextColor(Context context, TextView textView, int colorRes) {
		if (textView != null) {
			textView.setHintTextColor(context.getResources().getColorStateList(res(context, colorRes)));
		}
	}

	public void setBackgroundDrawable(Context context, View view, int drawableRes) {
		if (view != null) {
			view.setBackgroundResource(res(context, drawableRes));
		}
	}

	/** left / right compound drawables (0 = none); top and bottom are cleared. */
	public void setTextCompoundDrawables(Context context, TextView textView, int left, int right) {
		if (textView != null) {
			// An id of 0 stays 0 through res(), which leaves that side empty.
			textView.setCompoundDrawablesWithIntrinsicBounds(res(context, left), 0, res(context, right), 0);
		}
	}

	public void setPageMarginDrawable(Context context, ViewPager viewPager, int drawableRes) {
		if (viewPager != null) {
			viewPager.setPageMarginDrawable(res(context, drawableRes));
		}
	}
}
