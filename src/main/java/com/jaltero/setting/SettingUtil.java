/*
 * Keeps the theme and font size in the private "setting" preferences file. Defaults are day theme
 * (1) and medium size (2). Setters store any int unchecked and use synchronous commit(), so a get
 * that follows a set sees the new value.
 */
package com.jaltero.setting;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 设置项: 日/夜间模式 (1 日间, 2 夜间), 字号 (1 小, 2 中, 3 大)
 */
public class SettingUtil {
	public static final int THEME_DAY = 1;
	public static final int THEME_NIGHT = 2;
	private static final String PREF = "setting";
	private static final String KEY_THEME = "current_theme";
	private static final String KEY_TEXT_SIZE = "text_size";

	private static SharedPreferences pref(Context context) {
		return context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
	}

	public static int getcurrentTheme(Context context) {
		return pref(context).getInt(KEY_THEME, THEME_DAY);
	}

	public static void setcurrentTheme(Context context, int theme) {
		pref(context).edit().putInt(KEY_THEME, theme).commit();
	}

	public static int getTextSize(Context context) {
		return pref(context).getInt(KEY_TEXT_SIZE, 2);
	}

	public static void setTextSize(Context context, int size) {
		pref(context).edit().putInt(KEY_TEXT_SIZE, size).commit();
	}
}
