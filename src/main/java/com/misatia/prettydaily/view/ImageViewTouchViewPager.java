/*
 * ViewPager that lets zoomable ImageViewTouch pages pan before the pager turns the page, and
 * forwards page changes through a PageChangeListener built with this pager.
 */
package com.misatia.prettydaily.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class ImageViewTouchViewPager extends ViewPager {
	int currentPage;
	OnPageSelectedListener pageListener;
	
	public ImageViewTouchViewPager(Context context) {
		super(context);
		init();
	}

	public ImageViewTouchViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		this.currentPage = this.getCurrentItem();
		this.setOnPageChangeListener(new PageChangeListener(this));
	}

	/**
	 * For an ImageViewTouch child, the image alone decides from dx whether it can still scroll; if
	 * it can, the pager does not change page.
	 */
	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		if (v instanceof ImageViewTouch) {
			return ((ImageViewTouch) v).canScroll(dx);
		}
		return super.canScroll(v, checkV, dx, x, y);
	}
	
	public void setOnPageSelectedListener(OnPageSelectedListener l) {
		this.pageListener = l;
	}
}
