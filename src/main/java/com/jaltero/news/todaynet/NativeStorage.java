/*
 * Stores string values by id in the private preferences file "native_storage"; a null id reads as
 * "" and is never written.
 */
package com.jaltero.news.todaynet;

import android.content.Context;
import android.content.SharedPreferences;

/** Small values kept on the device by id (a news id maps to "1" once read). */
public class NativeStorage {
	private final SharedPreferences prefs;

	public NativeStorage(Context context) {
		prefs = context.getSharedPreferences("native_storage", Context.MODE_PRIVATE);
	}

	/** The stored value, or "" when none. */
	public String get(String id) {
		return id == null ? "" : prefs.getString(id, "");
	}

	public void set(String id, String value) {
		if (id != null) {
			// commit writes synchronously, so the value can be read back as soon as this returns.
			prefs.edit().putString(id, value).commit();
		}
	}
}
