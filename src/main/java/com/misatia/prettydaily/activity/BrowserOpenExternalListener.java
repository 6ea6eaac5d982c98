/*
 * Hands the page currently shown in the in-app browser to another app by firing an ACTION_VIEW
 * intent for currentUrl.
 */
package com.misatia.prettydaily.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class BrowserOpenExternalListener implements View.OnClickListener {

    final BrowserActivity activity;

    BrowserOpenExternalListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Uri externalUrl = Uri.parse(activity.currentUrl);
        Intent externalIntent = new Intent(Intent.ACTION_VIEW, externalUrl);
        // startActivity throws ActivityNotFoundException if no app can view the URI.
        activity.startActivity(externalIntent);
    }
}
