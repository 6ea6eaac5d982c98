/*
 * Lists blogs matching either a tag or keywords, with no category tabs. searchTag and
 * searchKeyword each set one criterion, clear the other, log the search and reconfigure the
 * request through loadBlogs. setupTabs reloads at the end of the base onCreateView. Both criteria
 * survive recreation through the "tagId" and "keywords" bundle keys.
 */
package com.misatia.prettydaily.activity.feed.masonry.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.misatia.prettydaily.base.AnalyticsTracker;
import com.misatia.prettydaily.base.PrettyDailyApp;

public class SearchListFragment extends MasonryListFragment
{
    private String keywords;
    private String tagId;

    public SearchListFragment()
    {
        super();
        adUnitId = "AD_UNIT_ID_SEARCH";
    }

    @Override
    protected void restoreState(Bundle savedInstanceState)
    {
        if (savedInstanceState.containsKey("tagId"))
            tagId = savedInstanceState.getString("tagId");
        if (savedInstanceState.containsKey("keywords"))
            keywords = savedInstanceState.getString("keywords");
    }

    /**
     * Only reconfigures the request; this method fetches no page itself.
     */
    public void searchTag(String tagId, String tagName)
    {
        keywords = null;
        this.tagId = tagId;
        AnalyticsTracker.logTagBlogs(tagName);

        loadBlogs();
    }

    @Override
    protected boolean hasCategoryTabs()
    {
        return false;
    }

    public void searchKeyword(String keywords)
    {
        tagId = null;
        this.keywords = keywords;
        AnalyticsTracker.logSearchBlogs(keywords);

        loadBlogs();
    }

    @Override
    protected void setupTabs()
    {
        reload();
    }

    @Override
    protected void loadBlogs()
    {
        // Before onCreateView builds the request, a search only stores its criterion. The reload
        // from setupTabs picks it up later.
        if (blogRequest == null) return;

        blogRequest.reset();
        // A tag takes precedence when both criteria are set. With neither set, the request keeps
        // whatever reset left it with.
        if (tagId != null)
        {
            blogRequest.setPath("blog/tag");
            blogRequest.putParam("id", tagId);
        }
        else if (keywords != null)
        {
            blogRequest.setPath("blog/search");
            blogRequest.putParam("keywords", keywords);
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
        // Null criteria are not written. restoreState then finds no key and leaves that field
        // unchanged.
        if (tagId != null)
            outState.putString("tagId", tagId);
        if (keywords != null)
            outState.putString("keywords", keywords);

        super.onSaveInstanceState(outState);
    }
}
