/*
 * Menu action shaped as a PhotoFilter. It logs the settings view, moves the left menu's check back
 * to row 0 and opens UserSettingActivity.
 */
package com.misatia.prettydaily.activity;

import android.content.Intent;

import com.misatia.prettydaily.base.AnalyticsTracker;
import com.misatia.prettydaily.model.PhotoFilter;
import com.misatia.prettydaily.model.PhotoItem;

class SettingsMenuListener implements PhotoFilter {

    final ContentActivity activity;

    SettingsMenuListener(ContentActivity contentActivity) {
        activity = contentActivity;
    }

    @Override
    public boolean accept(PhotoItem item) {
        AnalyticsTracker.logUserSettingView();
        // Row 0, not the tapped entry, is left checked.
        activity.leftMenuList.setItemChecked(0, true);
        Intent intent = new Intent(activity, UserSettingActivity.class);
        activity.startActivity(intent);
        // Returning false reports the item as not accepted by this filter.
        return false;
    }
}
