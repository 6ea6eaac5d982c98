package com.misatia.prettydaily.activity.feed.masonry.list;

import android.view.View;

import com.misatia.prettydaily.activity.ActivityLauncher;
import com.misatia.prettydaily.model.Author;

/**
 * Opens the blog list of whichever author was tapped, reading the Author from the clicked view's
 * tag and launching through ActivityLauncher with the owner's activity.
 */
class AuthorClickListener implements View.OnClickListener
{
    final MasonryListFragment owner;

    AuthorClickListener(MasonryListFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        Author author = (Author) v.getTag();
        ActivityLauncher.openAuthorBlog(owner.getActivity(), author);
    }
}
