package com.misatia.prettydaily.activity.feed.masonry.list;

import android.view.View;

/**
 * Tab click handler for BookmarkListFragment. It parses the tab's tag, the index set in
 * setupCategoryTabs, into selectedIndex and reloads the list for that category.
 */
class BookmarkTabListener implements View.OnClickListener
{
    final BookmarkListFragment owner;

    BookmarkTabListener(BookmarkListFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        int i = Integer.parseInt((String) v.getTag());
        owner.selectedIndex = i;
        owner.reload();
    }
}
