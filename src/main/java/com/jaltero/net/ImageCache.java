/*
 * Stores each downloaded image as a file named by the lowercase hex MD5 of its url, so any url
 * maps to a fixed, path-safe name. put writes to a per-thread temporary file and renames it into
 * place, so get never returns a half-written image. Access to the folder goes through the
 * synchronized fileFor, while the writes themselves run outside the lock.
 */
package com.jaltero.net;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * The downloaded-image files: one file per url (named by the url's MD5) in the folder "images" of
 * the app's cache dir. The folder is learned from the first init(Context) (ImageFetcher calls it);
 * before that get/put find nothing and clean() has nothing to delete.
 */
public class ImageCache {
	private static ImageCache instance;
	private File dir;

	public static synchronized ImageCache getInstance() {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	public synchronized void init(Context context) {
		dir = new File(context.getApplicationContext().getCacheDir(), "images");
		// The mkdirs result is not checked; put creates the folder again before writing.
		dir.mkdirs();
	}

	private synchronized File fileFor(String url) {
		return dir == null ? null : new File(dir, md5(url));
	}

	/** The stored file for url, or null when none. */
	public File get(String url) {
		File f = fileFor(url);
		return f != null && f.isFile() ? f : null;
	}

	/** Stores the stream's bytes as the file for url; null when it could not be written. */
	public File put(String url, InputStream in) throws IOException {
		File f = fileFor(url);
		if (f == null) {
			return null;
		}
		f.getParentFile().mkdirs();
		// The thread id suffix gives two threads downloading the same url separate temporary
		// files.
		File tmp = new File(f.getPath() + ".tmp" + Thread.currentThread().getId());
		OutputStream out = new FileOutputStream(tmp);
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			out.close();
		}
		// If the rename fails, the temporary file is removed and any file already stored for the
		// url is returned, or null.
		if (!tmp.renameTo(f)) {
			tmp.delete();
			return get(url);
		}
		return f;
	}

	/** Deletes every stored image file. */
	public synchronized void clean() {
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				// Each byte becomes two hex digits, giving 32 characters for the 16-byte digest.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// If the digest cannot be made, the name falls back to the url's hashCode in decimal.
			return String.valueOf(s.hashCode());
		}
	}
}
