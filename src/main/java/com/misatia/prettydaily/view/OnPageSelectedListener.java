package com.misatia.prettydaily.view;

/**
 * Hears which page of the image pager is now shown.
 */
public interface OnPageSelectedListener {
	void onPageSelected(int position);
}
