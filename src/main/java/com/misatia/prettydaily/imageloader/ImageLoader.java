package com.misatia.prettydaily.imageloader;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.misatia.prettydaily.R;
import com.misatia.prettydaily.base.PrettyDailyApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows images by URL in image views: from the cache at once, otherwise the default image until
 * an ImageLoadTask has fetched it. While paused (a list flings) new fetches wait.
 */
public class ImageLoader {
	/** Images are decoded no smaller than this many pixels a side. */
	public static int REQUIRED_SIZE = 300;

	ImageCache cache = PrettyDailyApp.getGlobalImageCache();
	private int defaultImage;
	private boolean paused;
	private final List<Object[]> waiting = new ArrayList<Object[]>();

	public void setImageCache(ImageCache cache) {
		this.cache = cache;
	}

	public void setDefaultImage(int drawableRes) {
		defaultImage = drawableRes;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
		if (!paused) {
			for (Object[] request : waiting) {
				load((String) request[0], (ImageView) request[1]);
			}
			waiting.clear();
		}
	}

	public void load(String url, ImageView view) {
		// A view reused for another row drops the fetch it was waiting for.
		ImageLoadTask running = (ImageLoadTask) view.getTag(R.id.image_load_task);
		if (running != null) running.cancel(true);
		Bitmap bitmap = cache == null ? null : cache.getBitmap(url);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
			return;
		}
		if (defaultImage != 0) view.setImageResource(defaultImage);
		if (paused) {
			waiting.add(new Object[]{url, view});
			return;
		}
		ImageLoadTask task = new ImageLoadTask(this, view);
		view.setTag(R.id.image_load_task, task);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
	}
}
