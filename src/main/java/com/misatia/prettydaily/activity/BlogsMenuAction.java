/*
 * Switches the content activity to the blog and author section. It hides search and layout
 * buttons, shows add-author, sets the sliding menu to mode 0 and shows a new SearchAuthorFragment
 * titled with the item's url string. It always returns true.
 */
package com.misatia.prettydaily.activity;

import android.view.View;

import com.misatia.prettydaily.R;
import com.misatia.prettydaily.activity.fragment.SearchAuthorFragment;
import com.misatia.prettydaily.model.PhotoFilter;
import com.misatia.prettydaily.model.PhotoItem;

class BlogsMenuAction implements PhotoFilter
{
    final ContentActivity activity;

    BlogsMenuAction(ContentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean accept(PhotoItem itemMenu)
    {
        activity.searchButton.setVisibility(View.GONE);
        activity.changeLayoutButton.setVisibility(View.GONE);
        activity.addAuthorButton.setVisibility(View.VISIBLE);

        activity.slidingMenu.setMode(0);
        SearchAuthorFragment fragment = new SearchAuthorFragment();
        activity.showFragment(fragment);

        activity.titleView.setTextAppearance(activity, R.style.ActionBarTitle);
        activity.titleView.setText(itemMenu.getUrl());

        return true;
    }
}
