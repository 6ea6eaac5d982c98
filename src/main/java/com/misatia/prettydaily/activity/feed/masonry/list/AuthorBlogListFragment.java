/*
 * Shows the blogs of a single author, with no category tabs and no sliding-menu bookkeeping. The
 * author comes from the constructor, or from the saved bundle when the fragment is recreated.
 * setupTabs runs at the end of the base onCreateView, reloads at once and logs the author view.
 * loadBlogs points the shared request either at an RSS lookup by homepage or at the author's blog
 * path.
 */
package com.misatia.prettydaily.activity.feed.masonry.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.misatia.prettydaily.base.AnalyticsTracker;
import com.misatia.prettydaily.base.PrettyDailyApp;
import com.misatia.prettydaily.model.Author;

public class AuthorBlogListFragment extends MasonryListFragment
{
    private Author author;

    public AuthorBlogListFragment()
    {
        super();

        adUnitId = "AD_UNIT_ID_BLOGLIST";
    }

    public AuthorBlogListFragment(Author author)
    {
        super();

        this.author = author;
        adUnitId = "AD_UNIT_ID_BLOGLIST";
    }

    /**
     * This is only reached when saved state exists. It reads back the keys that
     * onSaveInstanceState merged in from author.toBundle().
     */
    @Override
    protected void restoreState(Bundle savedInstanceState)
    {
        author = Author.fromBundle(savedInstanceState);
    }

    @Override
    protected boolean hasCategoryTabs()
    {
        return false;
    }

    @Override
    protected View.OnClickListener createAuthorClickListener()
    {
        // Returns null, so the adapter gets no author click listener on a list that already
        // belongs to one author.
        return null;
    }

    @Override
    protected void setupTabs()
    {
        reload();
        AnalyticsTracker.logAuthorBlogs(author.getAuthorId());
    }

    @Override
    protected void loadBlogs()
    {
        // blogRequest is only built on the full path through the base onCreateView. Until then
        // this method does nothing.
        if (blogRequest == null) return;

        blogRequest.reset();
        // An author id of "-1" is requested through the RSS path, with the homepage as the url
        // parameter. That author is also added to the adapter directly.
        if (author.getAuthorId().equals("-1"))
        {
            blogRequest.setPath("author/rss");
            blogRequest.putParam("url", author.getHomepage());

            adapter.addAuthor(author);
        }
        else
        {
            blogRequest.setPath("author/" + author.getAuthorId() + "/blog");
        }
    }

    @Override
    protected void removeSlidingMenuView()
    {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);

        if (!PrettyDailyApp.isCacheLoaded())
        {

        }

        return contentView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // The author's keys go in first, and then super adds "selected_cat_index" to the same
        // bundle.
        outState.putAll(author.toBundle());
        super.onSaveInstanceState(outState);
    }
}
