/*
 * Toggles the sliding menu's left panel from the top-left button. It shows the content if the menu
 * is open, and otherwise opens the menu.
 */
package com.misatia.prettydaily.activity;

import android.view.View;

import com.misatia.prettydaily.base.AnalyticsTracker;

class TopLeftButtonListener implements View.OnClickListener {

    final ContentActivity activity;

    TopLeftButtonListener(ContentActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        if (activity.slidingMenu.isMenuShowing()) {
            activity.slidingMenu.showContent();
        } else {
            activity.slidingMenu.showMenu();
            // Only opening is logged, tagged with the button as its source.
            AnalyticsTracker.logLeftMenu("top_left_button");
        }
    }

}
