/*
 * Loads a picture for an ImageView. A blank url clears the view, pic mode shows only the loading
 * image, and a memory-cache hit is set at once. Otherwise a ThreadPoolManager task fetches and
 * decodes the file and posts the bitmap back through a main-looper Handler. The url is written to
 * the tag before any background work, and both the worker and the posted runnable compare it
 * again; setExitTasksEarly makes queued tasks return without fetching.
 */
package com.jaltero.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.widget.ImageView;

import com.jaltero.threadPool.ThreadPoolManager;
import com.jaltero.todaynet.R;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads pictures by url into ImageViews: from the memory cache at once, else on the thread pool
 * from the downloaded file (com.jaltero.net.ImageCache) or over HTTP into it, decoded down to the
 * requested size. The view's wanted url is kept as its tag R.id.image_url; a finished job only
 * sets its bitmap when the view still wants that url. While the "pic mode" setting is on
 * (SharedPreferences getString(R.string.app_name), boolean getString(R.string.pic_mode)) only the
 * loading image is shown.
 */
public class ImageFetcher {
	private static final String TAG = "ImageFetcher";
	private final Context context;
	/**
	 * Main-looper handler, because the ImageView may only be changed on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private int width;
	private int height;
	private int loadingImage;
	private ImageCache imageCache;
	/**
	 * volatile because it is set on the calling thread and read by pool threads.
	 */
	private volatile boolean exitTasksEarly = false;

	public ImageFetcher(Context context, int width, int height) {
		this.context = context.getApplicationContext();
		this.width = width;
		this.height = height;
		// Initialising the file store here gives it its folder before any fetch runs.
		com.jaltero.net.ImageCache.getInstance().init(context);
	}

	public void addImageCache(FragmentManager fm, ImageCache.ImageCacheParams params) {
		imageCache = ImageCache.findOrCreateCache(fm, params);
	}

	public void setLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void setImageSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setExitTasksEarly(boolean exitTasksEarly) {
		this.exitTasksEarly = exitTasksEarly;
	}

	/** Files are written when downloaded, so there is nothing left to flush. */
	public void flushCache() {
	}

	/** Lets go of the memory cache; later loads read the downloaded files. */
	public void closeCache() {
		// Later requests skip the memory cache entirely; tasks already queued keep the cache they
		// captured.
		imageCache = null;
	}

	boolean isPicMode() {
		return context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE)
				.getBoolean(context.getString(R.string.pic_mode), false);
	}

	public void loadImage(final String url, final ImageView imageView) {
		if (imageView == null) {
			return;
		}
		if (url == null || url.trim().length() == 0) {
			// Clearing the tag makes any running task for an earlier url drop its result.
			imageView.setTag(R.id.image_url, null);
			imageView.setImageDrawable(null);
			return;
		}
		if (isPicMode()) {
			imageView.setTag(R.id.image_url, null);
			showLoading(imageView);
			return;
		}
		// Read once into a local, so the task uses the same cache even if closeCache runs in the
		// meantime.
		final ImageCache cache = imageCache;
		Bitmap bitmap = cache == null ? null : cache.getBitmapFromMemCache(url);
		imageView.setTag(R.id.image_url, url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		showLoading(imageView);
		// The size is copied now, so a later setImageSize does not change this request.
		final int w = width, h = height;
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				// Skips the download if work was cancelled or the view now wants another url.
				if (exitTasksEarly || !url.equals(imageView.getTag(R.id.image_url))) {
					return;
				}
				final Bitmap b = fetch(url, w, h);
				if (b == null) {
					return;
				}
				if (cache != null) {
					cache.addBitmapToCache(url, b);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Checked again on the UI thread because the view may have been rebound
						// during the download.
						if (url.equals(imageView.getTag(R.id.image_url))) {
							imageView.setImageBitmap(b);
						}
					}
				});
			}
		});
	}

	private void showLoading(ImageView imageView) {
		if (loadingImage != 0) {
			imageView.setImageResource(loadingImage);
		} else {
			imageView.setImageDrawable(null);
		}
	}

	/** The picture from the downloaded file, downloading it first when missing; null on failure. */
	static Bitmap fetch(String url, int w, int h) {
		com.jaltero.net.ImageCache disk = com.jaltero.net.ImageCache.getInstance();
		File file = disk.get(url);
		try {
			// Only a missing file triggers a download; an existing file is decoded without any
			// network access.
			if (file == null) {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(15000);
				try {
					// Any status other than 200, e.g. 404, gives null without writing a file.
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						return null;
					}
					InputStream in = conn.getInputStream();
					try {
						file = disk.put(url, in);
					} finally {
						in.close();
					}
				} finally {
					conn.disconnect();
				}
			}
		} catch (Exception e) {
			// Network and write errors are logged and end the fetch with null.
			Log.w(TAG, "download failed: " + url, e);
			return null;
		}
		if (file == null) {
			return null;
		}
		Bitmap b = decode(file.getPath(), w, h);
		if (b == null) {
			// A file that does not decode is deleted, so the next request downloads it again.
			file.delete();
		}
		return b;
	}

	static Bitmap decode(String path, int w, int h) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		// The first pass reads only the dimensions and allocates no pixels.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);
		int sample = 1;
		// A width or height of 0 or less turns downsampling off.
		if (w > 0 && h > 0) {
			// Doubles the sample while both halved sides stay at least the target: 1600x1200 for
			// 400x300 reaches 4 (400x300), while 1000x1000 for 300x300 stops at 2, since 1000 / 4
			// = 250 < 300.
			while (o.outWidth / (sample * 2) >= w && o.outHeight / (sample * 2) >= h) {
				sample *= 2;
			}
		}
		o.inSampleSize = sample;
		o.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, o);
	}
}
