package com.misatia.prettydaily.activity;

import com.misatia.prettydaily.activity.feed.masonry.MasonryArticleFragment;
import com.misatia.prettydaily.activity.feed.masonry.list.MasonryListFragment;
import com.misatia.prettydaily.base.AnalyticsTracker;
import com.misatia.prettydaily.base.PrettyDailyApp;
import com.misatia.prettydaily.model.Category;
import com.misatia.prettydaily.view.ChangeLayoutListener;

class ViewModeToggleListener implements ChangeLayoutListener {

    final ContentActivity activity;

    ViewModeToggleListener(ContentActivity contentActivity) {
        activity = contentActivity;
    }

    @Override
    public void onLayoutChanged() {
        Category category;
        // Any current fragment that is not a MasonryArticleFragment is cast to MasonryListFragment, so
        // only these two types may be current here.
        if (activity.currentFragment instanceof MasonryArticleFragment) {
            category = ((MasonryArticleFragment) activity.currentFragment).getSelectedCategory();
        } else {
            category = ((MasonryListFragment) activity.currentFragment).getSelectedCategory();
        }
        // When isDefaultLayout() is true, a MasonryListFragment replaces the current fragment;
        // otherwise a MasonryArticleFragment does. Both keep the selected category's name.
        if (PrettyDailyApp.isDefaultLayout()) {
            AnalyticsTracker.logChangeLayout("list_view");
            MasonryListFragment fragment = new MasonryListFragment(category.getName());
            activity.showFragment(fragment);
        } else {
            AnalyticsTracker.logChangeLayout("masonry");
            MasonryArticleFragment fragment = new MasonryArticleFragment(category.getName());
            activity.showFragment(fragment);
        }
    }

}
