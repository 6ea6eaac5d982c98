/*
 * Counts checks that find the article page at zero progress while online, and shows the network
 * error once two such checks have added up.
 */
package com.misatia.prettydaily.activity;

import com.misatia.prettydaily.base.AnalyticsTracker;
import com.misatia.prettydaily.base.PrettyDailyApp;

class BlogLoadCheckRunnable implements Runnable {

    final BlogWebViewActivity activity;

    BlogLoadCheckRunnable(BlogWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Page has not made any progress although the network is up
        if (PrettyDailyApp.isNetworkConnected() && activity.webProgress.getProgress() == 0) {
            PrettyDailyApp.sessionCount++;
            AnalyticsTracker.logBlogWebView();
            // BlogWebViewClient.onPageStarted resets the count to 0, so only stalls since the last
            // page start add up.
            if (PrettyDailyApp.sessionCount >= 2) {
                activity.showNetworkError();
            }
        }
    }
}
