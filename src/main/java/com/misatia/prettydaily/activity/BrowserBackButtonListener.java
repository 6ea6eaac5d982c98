/*
 * Steps the in-app browser back one history entry on click, and does nothing when the web view has
 * no earlier page.
 */
package com.misatia.prettydaily.activity;

import android.view.View;

class BrowserBackButtonListener implements View.OnClickListener {

    final BrowserActivity activity;

    BrowserBackButtonListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        }
    }
}
