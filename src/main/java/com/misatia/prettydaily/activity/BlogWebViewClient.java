/*
 * Handles page events for the article web view: each finished page runs pendingScript, then either
 * the one-time injectedScript or _MISATIA.onReady(). Only the current article's own URL is let
 * through, and it is reloaded with reset flags; other links open the external browser once while
 * needsRefresh is set, or are blocked.
 */
package com.misatia.prettydaily.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.misatia.prettydaily.base.AnalyticsTracker;
import com.misatia.prettydaily.base.PrettyDailyApp;

class BlogWebViewClient extends WebViewClient {

    final BlogWebViewActivity activity;

    BlogWebViewClient(BlogWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        activity.webView.loadUrl("javascript:" + activity.pendingScript);
        activity.pageLoaded = true;
        // If onProgressChanged already injected the script, this only calls onReady; otherwise
        // injection happens here, and errorShown stops a repeat.
        if (!activity.errorShown) {
            activity.webView.loadUrl("javascript:" + activity.injectedScript);
            activity.errorShown = true;
        } else {
            activity.webView.loadUrl("javascript:_MISATIA.onReady();");
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Resetting the counter here means BlogLoadCheckRunnable counts stalls only since this
        // page started.
        PrettyDailyApp.sessionCount = 0;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {
        PrettyDailyApp.showToast("載入文章失敗");
        AnalyticsTracker.logError("BlogWebViewLoadUrlError", failingUrl + "\n" + description,
                "HTTPResponseCode-" + errorCode);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
        // Any certificate error cancels the request, so such a page never loads.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean ret = false;
        if (url.equals(activity.currentUrl) && activity.pageLoaded) {
            // Reload the article from the start
            activity.assetReady = false;
            activity.errorShown = false;
            activity.pageLoaded = false;

            activity.webView.stopLoading();

            activity.webProgress.setProgress(0);
            activity.webProgress.setVisibility(View.VISIBLE);
            activity.webProgress.startAnimation(activity.fadeInAnimation);
            activity.webView.loadUrl(activity.currentUrl, activity.headers);
        } else if (activity.needsRefresh && activity.pageLoaded) {
            ActivityLauncher.openBrowser(activity, url);
            activity.needsRefresh = false;
            ret = true;
        } else {
            ret = true;
        }
        // Returning false for the current-article branch lets the WebView go on with the URL; true
        // in the other branches stops the WebView from loading it.
        return ret;
    }
}
