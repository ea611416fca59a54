/*
 * Keeps the server-issued serial id in a private preferences file, "xml_key", so that it outlives
 * restarts; getSerialId reads it and setSerialId overwrites it.
 */
package com.jaltero.net;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The device's serial id, issued once by the server and kept on the device.
 */
public class XmlKey {
	private static final String PREFS = "xml_key";
	private static final String SERIAL_ID = "serial_id";

	/**
	 * The stored serial id, "" when none was stored yet.
	 */
	public static String getSerialId(Context context) {
		return prefs(context).getString(SERIAL_ID, "");
	}

	public static void setSerialId(Context context, String serialId) {
		// commit writes synchronously, so the id is stored before this returns.
		prefs(context).edit().putString(SERIAL_ID, serialId).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
