/*
 * Opens bookmarks, but only for a logged-in user; otherwise it shows a login dialog and returns
 * false, leaving the current screen in place. When the user is logged in, it hides all three
 * toolbar buttons, shows a list or masonry bookmark fragment according to the layout preference,
 * and returns true.
 */
package com.misatia.prettydaily.activity;

import android.view.View;

import com.misatia.prettydaily.activity.feed.masonry.MasonryBookmarkFragment;
import com.misatia.prettydaily.activity.feed.masonry.list.BookmarkListFragment;
import com.misatia.prettydaily.base.PrettyDailyApp;
import com.misatia.prettydaily.model.PhotoFilter;
import com.misatia.prettydaily.model.PhotoItem;
import com.misatia.prettydaily.view.LoginDialog;

class FavoritesMenuAction implements PhotoFilter
{
    final ContentActivity activity;

    FavoritesMenuAction(ContentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean accept(PhotoItem itemMenu)
    {
        if(!PrettyDailyApp.isLoggedIn())
        {
            LoginDialog dialog = LoginDialog.create(activity);
            dialog.show();
        }
        else
        {
            activity.searchButton.setVisibility(View.GONE);
            activity.changeLayoutButton.setVisibility(View.GONE);
            activity.addAuthorButton.setVisibility(View.GONE);

            activity.slidingMenu.setMode(0);

            if(PrettyDailyApp.isDefaultLayout())
            {
                BookmarkListFragment fragment = new BookmarkListFragment();
                activity.showFragment(fragment);
            }
            else
            {
                MasonryBookmarkFragment fragment = new MasonryBookmarkFragment();
                activity.showFragment(fragment);
            }


            activity.titleView.setText(itemMenu.getUrl());
            // The title's text appearance is not reset here; only its text color is set, to an
            // opaque ARGB value.
            activity.titleView.setTextColor(0xff651b9e);

            return true;
        }

        return false;
    }
}
