/*
 * Routes a click on the About Us back control to the activity's own back handling, so it acts like
 * the system back key.
 */
package com.misatia.prettydaily.activity;

import android.view.View;

class AboutUsBackListener implements View.OnClickListener {

    final AboutUsActivity activity;

    AboutUsBackListener(AboutUsActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }

}
