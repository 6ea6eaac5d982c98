package com.misatia.prettydaily.activity;

import com.misatia.prettydaily.activity.fragment.feed.FeedListFragment;
import com.misatia.prettydaily.activity.feed.masonry.list.MasonryListFragment;
import com.misatia.prettydaily.base.AnalyticsTracker;
import com.misatia.prettydaily.base.PrettyDailyApp;
import com.misatia.prettydaily.model.Category;
import com.misatia.prettydaily.view.ViewModeCallback;

class ViewModeToggleListener implements ViewModeCallback {

    final ContentActivity activity;

    ViewModeToggleListener(ContentActivity contentActivity) {
        activity = contentActivity;
    }

    @Override
    public void onToggle() {
        Category category;
        // Any current fragment that is not a FeedListFragment is cast to MasonryListFragment, so
        // only these two types may be current here.
        if (activity.currentFragment instanceof FeedListFragment) {
            category = ((FeedListFragment) activity.currentFragment).getSelectedCategory();
        } else {
            category = ((MasonryListFragment) activity.currentFragment).getSelectedCategory();
        }
        // When isDefaultLayout() is true, a MasonryListFragment replaces the current fragment;
        // otherwise a FeedListFragment does. Both keep the selected category's name.
        if (PrettyDailyApp.isDefaultLayout()) {
            AnalyticsTracker.logChangeLayout("list_view");
            MasonryListFragment fragment = new MasonryListFragment(category.getName());
            activity.showFragment(fragment);
        } else {
            AnalyticsTracker.logChangeLayout("masonry");
            FeedListFragment fragment = new FeedListFragment(category.getName());
            activity.showFragment(fragment);
        }
    }

}
