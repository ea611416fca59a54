/*
 * Static helpers with no shared state except the preferences file util_params, which holds both
 * the string parameters and the per-category refresh times.
 */
package com.jaltero.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stream, preference and digest helpers.
 */
public class Util {
	private static final String PREFS = "util_params";
	private static final String REFRESH_TIME = "refresh_time_";

	/**
	 * Reads the whole stream as UTF-8 text. The stream is left open.
	 */
	public static String readInStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		// read returns -1 only at the end of the stream, and each chunk is copied up to n, so a
		// short read adds no stale bytes.
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		// Decoding once at the end keeps intact a multi-byte character that spans two reads.
		return out.toString("UTF-8");
	}

	public static void setSharePreParam(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static String getSharePreParam(Context context, String key, String defaultValue) {
		return prefs(context).getString(key, defaultValue);
	}

	/**
	 * MD5 of the UTF-8 bytes, as 32 lower-case hex digits.
	 */
	public static String getMessageDigest(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff stops a negative byte from sign-extending, so byte -1 prints
				// as ff and every byte gives exactly two digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Java platforms must support MD5 and UTF-8, so these checked exceptions are wrapped
			// as unchecked ones.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Records now (milliseconds) as the last refresh time of the category.
	 */
	public static void setCurrentTime(Context context, String categoryId) {
		// The key is the prefix plus the id, so category "12" is stored under refresh_time_12.
		prefs(context).edit().putLong(REFRESH_TIME + categoryId, System.currentTimeMillis()).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
