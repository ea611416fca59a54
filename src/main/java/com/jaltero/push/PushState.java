/*
 * Reads the push switch from the private "push" preferences file. It writes the default (on) only
 * when the key is missing, so a stored "off" is never overwritten.
 */
package com.jaltero.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Stand-in for the app's push service: keeps the push switch in
 * SharedPreferences, on by default.
 */
public class PushState {
	private static final String PREF = "push";
	private static final String KEY_PUSH_ON = "push_on";
	private final Context context;

	public PushState(Context context) {
		this.context = context;
	}

	/** Stores the default switch (on) the first time and returns whether push is on. */
	public boolean initPushState() {
		SharedPreferences sp = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
		if (!sp.contains(KEY_PUSH_ON)) {
			// commit() writes synchronously, so the value is stored before the read below.
			sp.edit().putBoolean(KEY_PUSH_ON, true).commit();
		}
		boolean on = sp.getBoolean(KEY_PUSH_ON, true);
		Log.d("PushState", "push " + (on ? "on" : "off"));
		return on;
	}
}
