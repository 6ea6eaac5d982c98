/*
 * Page-change callback that writes the selected index into the pager's shared currentPage field;
 * scroll events do nothing.
 */
package com.misatia.prettydaily.view;

import android.support.v4.view.ViewPager;

/**
 * Keeps the pager's current page and tells its page listener.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
	final ImageViewTouchViewPager pager;

	PageChangeListener(ImageViewTouchViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void onPageSelected(int position) {
		// Stored before the listener is told, so a listener that reads currentPage already sees
		// the new index.
		pager.currentPage = position;
		if (pager.pageListener != null) {
			pager.pageListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
