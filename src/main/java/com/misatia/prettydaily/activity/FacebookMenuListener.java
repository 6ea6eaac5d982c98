/*
 * Menu action shaped as a PhotoFilter that opens the Facebook page. It logs the visit and moves
 * the left menu's check back to row 0. It then tries the Facebook app link and falls back to the
 * web page in a browser when no app handles that link.
 */
package com.misatia.prettydaily.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.misatia.prettydaily.base.AnalyticsTracker;
import com.misatia.prettydaily.model.PhotoFilter;
import com.misatia.prettydaily.model.PhotoItem;

class FacebookMenuListener implements PhotoFilter {

    final ContentActivity activity;

    FacebookMenuListener(ContentActivity contentActivity) {
        activity = contentActivity;
    }

    @Override
    public boolean accept(PhotoItem item) {
        AnalyticsTracker.logFacebookPage();
        // Leaves row 0, not the tapped entry, as the checked row.
        activity.leftMenuList.setItemChecked(0, true);
        try {
            // InternalIntent
            Intent facebookIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("fb://page/000000000000000"));
            // Throws ActivityNotFoundException when no installed app handles the fb scheme, which
            // sends control to the browser intent.
            activity.startActivity(facebookIntent);
        } catch (ActivityNotFoundException e) {
            // ExternalBrowserIntent
            Intent facebookIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.facebook.com/examplepage"));
            activity.startActivity(facebookIntent);
        }
        // Returning false reports the item as not accepted by this filter.
        return false;
    }
}
