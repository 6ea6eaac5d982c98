/*
 * Switches the content activity to the article feed. It shows the search and layout-toggle buttons
 * and hides add-author. It then swaps in a list or masonry fragment according to the stored layout
 * preference. It always returns true, and the menu item's url string becomes the action-bar title.
 */
package com.misatia.prettydaily.activity;

import android.view.View;

import com.misatia.prettydaily.R;
import com.misatia.prettydaily.activity.feed.masonry.MasonryArticleFragment;
import com.misatia.prettydaily.activity.feed.masonry.list.MasonryListFragment;
import com.misatia.prettydaily.base.PrettyDailyApp;
import com.misatia.prettydaily.model.PhotoFilter;
import com.misatia.prettydaily.model.PhotoItem;

class ArticlesMenuAction implements PhotoFilter
{
    final ContentActivity activity;

    ArticlesMenuAction(ContentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean accept(PhotoItem itemMenu)
    {
        activity.searchButton.setVisibility(View.VISIBLE);
        activity.changeLayoutButton.setVisibility(View.VISIBLE);
        activity.addAuthorButton.setVisibility(View.GONE);

        activity.slidingMenu.setMode(2);

        // Both fragment kinds receive preSelectCatName, so a category chosen before this runs is
        // kept whichever layout is active.
        if(PrettyDailyApp.isDefaultLayout())
        {
            MasonryListFragment fragment = new MasonryListFragment(activity.preSelectCatName);
            activity.showFragment(fragment);
        }
        else
        {
            MasonryArticleFragment fragment = new MasonryArticleFragment(activity.preSelectCatName);
            activity.showFragment(fragment);
        }


        activity.titleView.setTextAppearance(activity, R.style.ActionBarTitle);
        activity.titleView.setText(itemMenu.getUrl());

        return true;
    }
}
