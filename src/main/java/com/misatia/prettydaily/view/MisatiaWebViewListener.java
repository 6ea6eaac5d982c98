package com.misatia.prettydaily.view;

/**
 * Hears when the browser's navigation bar should hide (the page scrolls on) or show again.
 */
public interface MisatiaWebViewListener {
	void hideNavBar();

	void showNavBar();
}
