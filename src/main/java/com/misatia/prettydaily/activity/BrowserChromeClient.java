/*
 * Mirrors the in-app browser's loading progress into its progress bar and ends the loading state
 * when progress reaches 100.
 */
package com.misatia.prettydaily.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BrowserChromeClient extends WebChromeClient {

    final BrowserActivity activity;

    BrowserChromeClient(BrowserActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onProgressChanged(WebView view, int progress) {
        activity.loadingProgress.setProgress(progress);
        // Above 50% the timers flag is cleared; at 100% loading has ended.
        if (progress > 50) {
            activity.timersRunning = false;
        }
        // Both tests run, so a report of 100 clears timersRunning and loading together.
        if (progress >= 100) {
            activity.setLoading(false);
        }
    }
}
