/*
 * Drives the article web view's progress bar and script injection, and swaps the page for a
 * fullscreen custom view when the page asks for one. Progress reports past 50 inject
 * injectedScript once, gated by the errorShown flag that BlogWebViewClient also checks and resets.
 * After that, _MISATIA.onReady() is retried while assetReady is false.
 */
package com.misatia.prettydaily.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BlogWebChromeClient extends WebChromeClient {

    final BlogWebViewActivity activity;

    BlogWebChromeClient(BlogWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
        // With no custom view showing there is nothing to undo, so the web view and action bar
        // stay as they are.
        if (activity.customView == null) {
            return;
        }
        activity.customView.setVisibility(View.GONE);
        activity.fullscreenContainer.removeView(activity.customView);
        activity.customView = null;
        activity.fullscreenContainer.setVisibility(View.GONE);
        activity.customViewCallback.onCustomViewHidden();
        activity.webView.setVisibility(View.VISIBLE);

        activity.actionBar.show();
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        activity.webProgress.setProgress(newProgress);
        if (newProgress >= 100) {
            activity.loadingProgress.setVisibility(View.GONE);
            // The test 100 % 3 == 0 is false, so a report of exactly 100 never takes the onReady
            // retry below.
            activity.webProgress.startAnimation(activity.fadeOutAnimation);
            if (!activity.errorShown) {
                activity.webView.loadUrl("javascript:" + activity.injectedScript);
                activity.errorShown = true;
            } else if (!activity.assetReady && newProgress % 3 == 0) {
                activity.webView.loadUrl("javascript:_MISATIA.onReady();");
            }
        } else if (newProgress > 50 && newProgress < 100) {
            // Injection starts once progress passes 50. Until assetReady, _MISATIA.onReady() is
            // retried on each progress value divisible by 3, e.g. 51, 54 and 57.
            if (!activity.errorShown) {
                activity.webView.loadUrl("javascript:" + activity.injectedScript);
                activity.errorShown = true;
            } else if (!activity.assetReady && newProgress % 3 == 0) {
                activity.webView.loadUrl("javascript:_MISATIA.onReady();");
            }
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);

        activity.webView.setVisibility(View.GONE);

        activity.actionBar.hide();
        // A second custom view is refused by calling its callback at once, and the first stays in
        // the container; by this point the web view and action bar are already hidden.
        if (activity.customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        activity.fullscreenContainer.addView(view);
        activity.customView = view;
        activity.customViewCallback = callback;
        activity.fullscreenContainer.setVisibility(View.VISIBLE);
    }
}
