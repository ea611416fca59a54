/*
 * Memory cache of bitmaps with LRU eviction, sized in kilobytes. findOrCreateCache looks a cache
 * up by name in a process-wide static map under a lock and builds it on the first call from the
 * params' share of the maximum heap. Later calls with the same name return the existing cache and
 * ignore their size. Entries are weighed by their pixel bytes, so the LruCache limit works as a
 * memory budget.
 */
package com.jaltero.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.LruCache;

import java.util.HashMap;
import java.util.Map;

/**
 * Memory cache of decoded bitmaps (url -> Bitmap). One cache per name for the whole process,
 * kept in a static map, so every screen (and a background thread) asking for "image" shares it.
 */
public class ImageCache {
	private static final Map<String, ImageCache> caches = new HashMap<String, ImageCache>();
	private final LruCache<String, Bitmap> memCache;

	public static class ImageCacheParams {
		final String name;
		/**
		 * Default share is 10% of the maximum heap.
		 */
		float memCacheSizePercent = 0.1f;

		public ImageCacheParams(Context context, String name) {
			this.name = name;
		}

		/** Share (0.01 .. 0.8) of the max memory the memory cache may take. */
		public void setMemCacheSizePercent(float percent) {
			if (percent < 0.01f || percent > 0.8f) {
				throw new IllegalArgumentException("setMemCacheSizePercent - percent must be between 0.01 and 0.8");
			}
			memCacheSizePercent = percent;
		}

		int memCacheSizeKb() {
			// Example: a maxMemory of 67108864 bytes at 0.1 gives 6710886.4 / 1024 = 6553.6, which
			// rounds to 6554 KB.
			return Math.round(memCacheSizePercent * Runtime.getRuntime().maxMemory() / 1024);
		}
	}

	private ImageCache(ImageCacheParams params) {
		// At least 1 KB, so the LruCache size stays positive even if the share rounds to 0.
		memCache = new LruCache<String, Bitmap>(Math.max(1, params.memCacheSizeKb())) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Each bitmap counts its bytes in KB, at least 1, in the same unit as the limit:
				// 100x100 at 4 bytes per pixel is 400 × 100 = 40000 / 1024 = 39.
				return Math.max(1, bitmap.getRowBytes() * bitmap.getHeight() / 1024);
			}
		};
	}

	/** The cache named by params (created with its size on first request); fm may be null. */
	public static ImageCache findOrCreateCache(FragmentManager fm, ImageCacheParams params) {
		synchronized (caches) {
			// Keyed by name only; the size in a later call's params is not used for a name already
			// present.
			ImageCache cache = caches.get(params.name);
			if (cache == null) {
				cache = new ImageCache(params);
				caches.put(params.name, cache);
			}
			return cache;
		}
	}

	public void addBitmapToCache(String url, Bitmap bitmap) {
		if (url != null && bitmap != null) {
			memCache.put(url, bitmap);
		}
	}

	public Bitmap getBitmapFromMemCache(String url) {
		return url == null ? null : memCache.get(url);
	}

	/** Empties the memory cache. */
	public void clearCache() {
		memCache.evictAll();
	}
}
