/*
 * Mirrors page load progress, from 0 to 100, onto the detail activity's progress bar.
 */
package com.misatia.prettydaily.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressWebChromeClient extends WebChromeClient
{
    final QActivityDetailActivity activity;

    ProgressWebChromeClient(QActivityDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress)
    {
        activity.progressBar.setProgress(newProgress);
        // Above 50 the page no longer counts as starting, and at 100 loading ends; for example, 60
        // clears only pageStarting.
        if (newProgress > 50)
        {
            activity.pageStarting = false;
        }
        if (newProgress >= 100)
        {
            activity.setLoading(false);
        }
    }
}
