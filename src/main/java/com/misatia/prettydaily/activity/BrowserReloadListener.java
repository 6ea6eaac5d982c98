/*
 * Makes one button serve as both stop and reload: while a page is loading a click stops it,
 * otherwise it reloads the page.
 */
package com.misatia.prettydaily.activity;

import android.view.View;

class BrowserReloadListener implements View.OnClickListener {

    final BrowserActivity activity;

    BrowserReloadListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.loading) {
            activity.webView.stopLoading();
            activity.setLoading(false);
        } else {
            activity.webView.reload();
        }
    }
}
