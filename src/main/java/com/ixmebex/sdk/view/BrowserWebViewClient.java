/*
 * WebViewClient for AdBrowserView. It signals page readiness when a page finishes and on every
 * navigation attempt. It also takes over all link loading, dispatching by scheme to AdIntents so
 * that web links, mail, SMS, phone and other schemes open through their own handlers.
 */
package com.ixmebex.sdk.view;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixmebex.sdk.util.common.AdIntents;

/**
 * The Class BrowserWebViewClient.
 */
class BrowserWebViewClient extends WebViewClient {

	/** The view. */
	final AdBrowserView view;

	/**
	 * Instantiates a new browser web view client.
	 * 
	 * @param view the view
	 */
	BrowserWebViewClient(AdBrowserView view) {
		this.view = view;
	}
	
	@Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        
        this.view.onPageReady();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        
    }
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		try {
			Uri uri = Uri.parse(url);
			
			this.view.onPageReady();

			// Web links go to AdIntents.openUrl along with the WebView; the check is
			// case-insensitive.
			if (url.toLowerCase().startsWith("https://") || url.toLowerCase().startsWith("http://")) {
				AdIntents.openUrl(view, url);
			} else if (uri.getScheme().equalsIgnoreCase("mailto")) {
				this.view.startActivity(AdIntents.mailIntent(url));
			} else if (uri.getScheme().equalsIgnoreCase("sms")) {
				// If the SMS intent fails, falls back to a generic view intent for the same URI.
				try {
					this.view.startActivity(AdIntents.smsIntent(url));
				} catch (Exception e) {
					this.view.startActivity(AdIntents.viewIntent(uri));
				}
			} else if (uri.getScheme().equalsIgnoreCase("tel")) {
				// Any other scheme goes to a generic view intent. A URL without a scheme makes
				// getScheme return null, and that exception, like a missing activity, is swallowed
				// by the outer catch.
				this.view.startActivity(AdIntents.callIntent(uri));
			} else {
				this.view.startActivity(AdIntents.viewIntent(uri));
			}
		} catch(Exception e) {
		}
		return true;
	}
	

	
}
