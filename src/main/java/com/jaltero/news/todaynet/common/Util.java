/*
 * Forwards the theme lookup to SettingUtil and holds two tag constants.
 */
package com.jaltero.news.todaynet.common;

import android.content.Context;

import com.jaltero.setting.SettingUtil;

public class Util {
	public static final String TAG_LIFE = "life";
	public static final String TAG_EVENT = "event";

	/** 1 日间, 2 夜间 (same value as SettingUtil) */
	public static int getcurrentTheme(Context context) {
		return SettingUtil.getcurrentTheme(context);
	}
}
