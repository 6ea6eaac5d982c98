/*
 * Click handler for the follow button shown on an empty feed. It calls selectSecondMenuItem when
 * the host activity is a ContentActivity, and does nothing in any other activity.
 */
package com.misatia.prettydaily.activity.feed.masonry.list;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.misatia.prettydaily.activity.ContentActivity;

class MenuToggleClickListener implements View.OnClickListener
{
    final MasonryListFragment owner;

    MenuToggleClickListener(MasonryListFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        FragmentActivity activity = owner.getActivity();
        if (activity instanceof ContentActivity)
            ((ContentActivity) activity).selectSecondMenuItem();
    }
}
