package com.misatia.prettydaily.view;

/**
 * Hears that the layout type (list or masonry) has changed.
 */
public interface ChangeLayoutListener {
	void onLayoutChanged();
}
