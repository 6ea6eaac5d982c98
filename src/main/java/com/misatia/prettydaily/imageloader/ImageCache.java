package com.misatia.prettydaily.imageloader;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.Map;

/**
 * Bitmaps by URL in memory, within a share of the app's heap; the least recently used go first.
 */
public class ImageCache {
	private final LruCache<String, Bitmap> bitmaps;

	public ImageCache(float heapShare) {
		bitmaps = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 * heapShare)) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return Math.max(bitmap.getByteCount() / 1024, 1);
			}
		};
	}

	public Bitmap getBitmap(String url) {
		Bitmap bitmap = bitmaps.get(url);
		return bitmap == null || bitmap.isRecycled() ? null : bitmap;
	}

	public void put(String url, Bitmap bitmap) {
		bitmaps.put(url, bitmap);
	}

	/** Forgets every bitmap; views that still show one keep it. */
	public void clear() {
		bitmaps.evictAll();
	}

	/** Frees every bitmap at once, for when nothing shows them any more. */
	public void release() {
		Map<String, Bitmap> all = bitmaps.snapshot();
		bitmaps.evictAll();
		for (Bitmap bitmap : all.values()) {
			bitmap.recycle();
		}
	}
}
