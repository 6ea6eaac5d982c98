/*
 * Keeps the in-app browser's loading state, address text and navigation bar in step with the web
 * view's page events, and reports load errors in a dialog.
 */
package com.misatia.prettydaily.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.misatia.prettydaily.view.MessageDialog;

class BrowserWebViewClient extends WebViewClient {

    final BrowserActivity activity;

    BrowserWebViewClient(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.setLoading(false);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.setLoading(true);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Skipped once the activity is finishing, since a dialog cannot be shown for a window that
        // is going away.
        if (!activity.isFinishing()) {
            MessageDialog msgDialog = MessageDialog.create(activity, "", ":( 打不開網址");
            msgDialog.show();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        activity.setNavBarVisible(true);
        activity.currentUrl = url;
        activity.titleView.setText(url);
        activity.setNavBarVisible(true);
        // Returning false lets the WebView load the URL itself, after currentUrl and the title
        // have been updated to it.
        return false;
    }
}
