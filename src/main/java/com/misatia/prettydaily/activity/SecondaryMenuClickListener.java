/*
 * Toggles the sliding menu's secondary panel from the top-right button. It shows the content if
 * the panel is open, and otherwise opens the panel.
 */
package com.misatia.prettydaily.activity;

import android.view.View;

import com.misatia.prettydaily.base.AnalyticsTracker;

class SecondaryMenuClickListener implements View.OnClickListener {

    final ContentActivity activity;

    SecondaryMenuClickListener(ContentActivity contentActivity) {
        activity = contentActivity;
    }

    @Override
    public void onClick(View v) {
        if (activity.slidingMenu.isSecondaryMenuShowing()) {
            activity.slidingMenu.showContent();
        } else {
            activity.slidingMenu.showSecondaryMenu();
            // Only opening is logged, tagged with the button as its source.
            AnalyticsTracker.logRightTagMenu("top_right_button");
        }
    }

}
