package com.misatia.prettydaily.view;

import android.content.Context;
import android.webkit.WebView;

/**
 * The in-app browser's page: scrolling on hides the navigation bar, scrolling back shows it.
 */
public class BrowserWebView extends WebView {
	private MisatiaWebViewListener listener;

	public BrowserWebView(Context context) {
		super(context);
	}

	public void setMisatiaWebViewListener(MisatiaWebViewListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
		super.onScrollChanged(left, top, oldLeft, oldTop);
		if (listener == null || top == oldTop) return;
		if (top > oldTop) {
			listener.hideNavBar();
		} else {
			listener.showNavBar();
		}
	}
}
