/*
 * Lists bookmarked blogs, optionally split into the bookmark categories held in the app cache. The
 * constructor sets its own layout and an empty category list. The base onCreateView first hides
 * the top bar, because hasCategoryTabs is false, and its setupTabs reload then fetches every
 * bookmark. When the cache is loaded, onCreateView afterwards swaps in the cached
 * "bookmark_category" list and builds tabs wired to BookmarkTabListener. loadBlogs asks for all
 * bookmarks while the list is empty, and otherwise for the selected category's API path and query.
 */
package com.misatia.prettydaily.activity.feed.masonry.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.misatia.prettydaily.R;
import com.misatia.prettydaily.activity.ContentActivity;
import com.misatia.prettydaily.base.AnalyticsTracker;
import com.misatia.prettydaily.base.PrettyDailyApp;
import com.misatia.prettydaily.model.Category;

import java.util.ArrayList;
import java.util.HashMap;

public class BookmarkListFragment extends MasonryListFragment
{
    public BookmarkListFragment()
    {
        super();

        layoutId = R.layout.fragement_bookmark_masonry_list;
        categories = new ArrayList<Category>();
    }

    /**
     * The bar hidden by the base class is shown again here. Each tab's tag is its index as a
     * string, which BookmarkTabListener parses back.
     */
    private void setupCategoryTabs()
    {
        topBar.setVisibility(View.VISIBLE);
        topBarShadow.setVisibility(View.VISIBLE);

        for (int i = 0; i < categories.size(); i++)
        {
            Category category = categories.get(i);
            topBar.addTab(category.getName(), i + "");
            // setDefaultSelectedIndex is called for each category flagged as selected, in index
            // order.
            if (category.isSelected()) topBar.setDefaultSelectedIndex(i);
        }

        // restoreState here ignores the saved index. selectedIndex is therefore -1 unless this
        // instance already chose a tab, and in that case the default tab is used and committed.
        if (selectedIndex == -1)
        {
            selectedIndex = topBar.getDefaultSelectedIndex();
            topBar.commitTabs();
        }

        else
        {
            topBar.setSelectedTab(selectedIndex);
        }

        topBar.setTabOnClickListener(new BookmarkTabListener(this));
    }

    @Override
    protected void restoreState(Bundle savedInstanceState)
    {
        // No Use
    }

    @Override
    public void showEmptyMessage(String errorMessage)
    {
        // Unlike the base version, this always shows the fixed text and ignores errorMessage. It
        // also leaves pull-to-refresh enabled and hides the follow button.
        backText.setText("沒有相關文章");
        backText.setVisibility(View.VISIBLE);
        listView.setVisibility(View.INVISIBLE);
        forceFollowButton.setVisibility(View.GONE);
    }

    @Override
    protected boolean hasCategoryTabs()
    {
        return false;
    }

    @Override
    protected void setupTabs()
    {
        // Registers the top bar with the activity's sliding menu. removeSlidingMenuView undoes
        // this when the fragment is destroyed.
        if (getActivity() instanceof ContentActivity && !getActivity().isFinishing())
        {
            ((ContentActivity) getActivity()).addSlidingMenuIgnoredView(topBar);
        }

        reload();
    }

    @Override
    protected void loadBlogs()
    {
        blogRequest.reset();
        // An empty category list requests every bookmark and logs the label "全部".
        if (categories.isEmpty())
        {
            blogRequest.setPath("blog/bookmark");
            AnalyticsTracker.logBookmarks("全部");
        }
        else
        {
            // selectedIndex must be a valid index here. It is set either from the default tab or
            // from a tab tag by BookmarkTabListener.
            Category cat = categories.get(selectedIndex);
            blogRequest.setPath(cat.getBlogApiUrl());

            HashMap<String, String> query = cat.getBlogApiQuery();
            for (String key : query.keySet())
            {
                blogRequest.putParam(key, query.get(key));
            }

            AnalyticsTracker.logBookmarks(cat.getName());
        }
    }

    @Override
    protected void removeSlidingMenuView()
    {
        if (getActivity() instanceof ContentActivity && !getActivity().isFinishing())
        {
            ((ContentActivity) getActivity()).removeSlidingMenuIgnoredView(topBar);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);

        // This runs after super has already started the all-bookmarks load. Later loads use the
        // cached categories and the selected tab.
        if (PrettyDailyApp.isCacheLoaded())
        {
            categories = (ArrayList<Category>) PrettyDailyApp.getCache("bookmark_category");
            setupCategoryTabs();
        }

        return contentView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }
}
