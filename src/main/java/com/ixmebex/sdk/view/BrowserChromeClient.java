/*
 * WebChromeClient for AdBrowserView. It grants geolocation to every page, signals readiness at 80%
 * load progress, copies page titles into the view, and routes JavaScript alerts to
 * AdIntents.showAlert. Fullscreen custom views, such as video, are placed in the browser's
 * customViewContainer with the WebView hidden. The state it shares with the browser is customView,
 * customViewCallback and customViewContainer.
 */
package com.ixmebex.sdk.view;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ixmebex.sdk.util.common.AdIntents;

/**
 * The Class BrowserChromeClient.
 */
class BrowserChromeClient extends WebChromeClient {

	/** The browser. */
	final AdBrowserView browser;

	/**
	 * Instantiates a new browser chrome client.
	 * 
	 * @param browser the browser view
	 */
	BrowserChromeClient(AdBrowserView browser) {
		this.browser = browser;
	}
	
	@Override
	public void onGeolocationPermissionsShowPrompt(String origin,
			GeolocationPermissions.Callback callback) {
		super.onGeolocationPermissionsShowPrompt(origin, callback);
		
		// Grants geolocation for this origin, with retain set to false so the grant is not
		// remembered across prompts.
		callback.invoke(origin, true, false);
	}
	
	@Override
	public Bitmap getDefaultVideoPoster() {
		return super.getDefaultVideoPoster();
	}
	
	@Override
	public View getVideoLoadingProgressView() {
		return super.getVideoLoadingProgressView();
	}
	
	@Override
	public void onProgressChanged(WebView view, int progress) {
		
		// Fires on every progress report at or above 80, and BrowserWebViewClient also calls
		// onPageReady, so onPageReady can run several times for one page.
		if (progress >= 80) {
			this.browser.onPageReady();
		}
		
		super.onProgressChanged(view, progress);
	}
	
	@Override
	public void onReceivedTitle(WebView view, String title) {
		this.browser.setTitle(title);
	}
	
	@Override
	public void onShowCustomView(View view,
			CustomViewCallback callback) {
		
		browser.webView.setVisibility(View.GONE);
		
		// if a view already exists then immediately terminate the new one
        if (browser.customView != null) {
            // Only one custom view is kept; a second request is dismissed at once through its own
            // callback.
            callback.onCustomViewHidden();
        } else {
        	browser.customViewContainer.addView(view);
        	browser.customView = view;
        	browser.customViewCallback = callback;
        	browser.customViewContainer.setVisibility(View.VISIBLE);
        }

	}
	
	@Override
	public void onHideCustomView() {
		// Guards against a hide request with no custom view showing.
		if (browser.customView == null) {
            return;
        }

		// Hide the custom view.
		browser.customView.setVisibility(View.GONE);
		
		// Remove the custom view from its container.
		browser.customViewContainer.removeView(browser.customView);
		browser.customView = null;
		browser.customViewContainer.setVisibility(View.GONE);
		// customViewCallback is always set together with customView in onShowCustomView, so it is
		// non-null here.
		browser.customViewCallback.onCustomViewHidden();
		
		// Show the content view.
		browser.webView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			final JsResult result) {
		
		AdIntents.showAlert(browser, message, result);
		
		// Returning true means WebView shows no dialog of its own and waits for the JsResult
		// handed to showAlert to be confirmed or cancelled.
		return true;
	}
	
}
