/*
 * Steps the in-app browser forward one history entry on click, and does nothing when there is no
 * later page to go to.
 */
package com.misatia.prettydaily.activity;

import android.view.View;

class BrowserForwardButtonListener implements View.OnClickListener {

    final BrowserActivity activity;

    BrowserForwardButtonListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.webView.canGoForward()) {
            activity.webView.goForward();
        }
    }
}
