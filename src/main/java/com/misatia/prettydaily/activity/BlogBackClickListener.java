/*
 * Routes a click on the back control to the activity's onBackPressed, so it behaves like the
 * system back key.
 */
package com.misatia.prettydaily.activity;

import android.view.View;

class BlogBackClickListener implements View.OnClickListener {

    final BlogWebViewActivity activity;

    BlogBackClickListener(BlogWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
