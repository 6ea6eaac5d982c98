/*
 * Hands a click to the browser activity's onBackPressed, giving the same result as the system back
 * key.
 */
package com.misatia.prettydaily.activity;

import android.view.View;

class BrowserBackClickListener implements View.OnClickListener {

    final BrowserActivity activity;

    BrowserBackClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
