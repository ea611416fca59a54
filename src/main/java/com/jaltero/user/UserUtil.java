/*
 * Stores the account, nickname and user id as strings in the private preferences file "user". Each
 * value is read back with null as the default, and all setters share set(), which commits
 * synchronously.
 */
package com.jaltero.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaltero.common.util.StringUtil;

/**
 * The logged-in user (SharedPreferences). Setting a value to null (or blank) removes it.
 */
public class UserUtil {
	private static final String PREFS = "user";
	private static final String ACCOUNT_NUM = "account_num", NICK_NAME = "nick_name", USER_ID = "user_id";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static String get(Context context, String key) {
		return prefs(context).getString(key, null);
	}

	private static void set(Context context, String key, String value) {
		SharedPreferences.Editor editor = prefs(context).edit();
		// For example, setNickName(context, "") removes nick_name, so getNickName then returns
		// null rather than an empty string.
		if (StringUtil.isBlank(value)) {
			editor.remove(key);
		} else {
			editor.putString(key, value);
		}
		// commit writes before it returns, so a read right after sees the new value.
		editor.commit();
	}

	/** The account of the logged-in user, null when nobody is logged in. */
	public static String getAccountNum(Context context) {
		return get(context, ACCOUNT_NUM);
	}

	public static void setAccountNum(Context context, String accountNum) {
		set(context, ACCOUNT_NUM, accountNum);
	}

	public static String getNickName(Context context) {
		return get(context, NICK_NAME);
	}

	public static void setNickName(Context context, String nickName) {
		set(context, NICK_NAME, nickName);
	}

	public static String getUserId(Context context) {
		return get(context, USER_ID);
	}

	public static void setUserId(Context context, String userId) {
		set(context, USER_ID, userId);
	}
}
