/*
 * Opens the campaign list fragment with all three toolbar buttons hidden and the sliding menu in
 * mode 0, and always returns true.
 */
package com.misatia.prettydaily.activity;

import android.view.View;

import com.misatia.prettydaily.R;
import com.misatia.prettydaily.activity.fragment.ActivityListFragment;
import com.misatia.prettydaily.base.PrettyDailyApp;
import com.misatia.prettydaily.model.PhotoFilter;
import com.misatia.prettydaily.model.PhotoItem;

class GiftsMenuAction implements PhotoFilter
{
    final ContentActivity activity;

    GiftsMenuAction(ContentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean accept(PhotoItem itemMenu)
    {
        // The item's position is set to 0 and the left menu adapter is told to redraw so the menu
        // shows the change; the nav bubble is then hidden and PrettyDailyApp records that this
        // section was opened.
        itemMenu.setPosition(0);
        activity.leftMenuAdapter.notifyDataSetChanged();
        activity.navBubbleView.setVisibility(View.GONE);

        PrettyDailyApp.markOpenActivity();

        activity.searchButton.setVisibility(View.GONE);
        activity.changeLayoutButton.setVisibility(View.GONE);
        activity.addAuthorButton.setVisibility(View.GONE);

        activity.slidingMenu.setMode(0);

        ActivityListFragment fragment = new ActivityListFragment();
        activity.showFragment(fragment);

        activity.titleView.setText(itemMenu.getUrl());
        activity.titleView.setTextAppearance(activity, R.style.ActionBarTitle);

        return true;
    }
}
