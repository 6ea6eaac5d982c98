package com.misatia.prettydaily.activity.fragment;

import com.misatia.prettydaily.base.PrettyDailyApp;
import com.misatia.prettydaily.imageloader.ImageLoader;
import com.misatia.prettydaily.view.QImageViewTouch;

/**
 * Loads one gallery page's image into its zoomable view through the pager cache, then hides the
 * page's placeholder, or shows the error image when it cannot be had.
 */
class ImageLoadTask extends com.misatia.prettydaily.imageloader.ImageLoadTask {
	private final ImagePagerFragment fragment;

	ImageLoadTask(ImagePagerFragment fragment, QImageViewTouch view) {
		super(pagerLoader(), view);
		this.fragment = fragment;
	}

	private static ImageLoader pagerLoader() {
		ImageLoader loader = new ImageLoader();
		loader.setImageCache(PrettyDailyApp.getPagerImageCache());
		return loader;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (result != null) {
			fragment.hideImage();
		} else {
			fragment.showErrorImage();
		}
	}
}
