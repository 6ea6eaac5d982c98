package com.misatia.prettydaily.activity.feed.masonry.list;

import android.view.View;

/**
 * Category tab click handler. It parses the tab's tag, which is the index written in onCreateView,
 * into the owner's selectedIndex and reloads the list for that category.
 */
class CategoryTabListener implements View.OnClickListener
{
    final MasonryListFragment owner;

    CategoryTabListener(MasonryListFragment owner)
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
