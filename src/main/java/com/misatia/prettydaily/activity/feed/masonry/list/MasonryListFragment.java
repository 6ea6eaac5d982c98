/*
 * Shows a pull-to-refresh list of blogs, loaded page by page from BlogListApi into
 * BlogListAdapter, with optional category tabs, a status footer and a banner ad. onCreateView
 * builds the views, adapter and request, then calls setupTabs. Subclasses override setupTabs,
 * loadBlogs, hasCategoryTabs and the other hooks to change what is requested. refresh resets the
 * views, lets loadBlogs configure the request, then calls loadNextPage; scrolling to the end calls
 * loadNextPage again. loadNextPage only sends when loadingMore is false and the last callback is
 * done, so one page request is pending at a time; BlogListCallback applies the results and clears
 * the flags.
 */
package com.misatia.prettydaily.activity.feed.masonry.list;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.misatia.prettydaily.R;
import com.misatia.prettydaily.adapter.BlogListAdapter;
import com.misatia.prettydaily.activity.ContentActivity;
import com.misatia.prettydaily.base.AnalyticsTracker;
import com.misatia.prettydaily.base.PrettyDailyApp;
import com.misatia.prettydaily.api.ResponseCallback;
import com.misatia.prettydaily.c.MenuItem2;
import com.misatia.prettydaily.imageloader.ImageLoader;
import com.misatia.prettydaily.model.Category;
import com.misatia.prettydaily.system.paging.BlogListApi;
import com.misatia.prettydaily.view.MasonryTopBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class MasonryListFragment extends Fragment implements AbsListView.OnScrollListener, PullToRefreshBase.OnRefreshListener 
{
    protected PullToRefreshListView listView;
    /**
     * Subclasses replace this in their constructors, before loadAd reads it in onCreateView.
     */
    protected String adUnitId = "AD_UNIT_ID_INDEX";
    protected AdView adView;
    protected LinearLayout adContainer;
    protected TextView backText;
    protected TextView footerText;
    protected ProgressBar footerProgress;
    protected BlogListApi blogRequest;
    protected BlogListAdapter adapter;
    protected MasonryTopBar topBar;
    protected View topBarShadow;
    protected ImageLoader imageLoader;
    protected ArrayList<Category> categories;
    /**
     * Inflated by onCreateView. BookmarkListFragment supplies its own layout.
     */
    protected int layoutId = R.layout.fragement_masonry_list;
    /**
     * The masonry view shows the blogs as cards; the list view as rows.
     */
    protected boolean masonry = false;
    /**
     * Index into categories. -1 means no tab has been chosen yet, and setupTabs then resolves it
     * to the bar's default. It is saved under "selected_cat_index".
     */
    protected int selectedIndex = -1;
    /**
     * Compared with category names, not ids, in onCreateView to preselect a tab.
     */
    protected String categoryId = "";
    /**
     * True while a refresh waits for its first page. Pull gestures are ignored while it is set,
     * including before the first refresh.
     */
    protected boolean reloading = true;
    /**
     * The first refresh keeps the list in place and shows the footer spinner. Later refreshes
     * clear the adapter and show the pull spinner instead.
     */
    protected boolean initialRefresh = true;
    protected boolean loadingMore = false;
    protected ImageButton forceFollowButton;

    /**
     * Callback of the most recent page request. Its done state gates loadNextPage, and refresh and
     * onDestroy cancel it.
     */
    protected ResponseCallback currentCallback;

    public MasonryListFragment()
    {

    }

    public MasonryListFragment(String categoryId)
    {
        this.categoryId = categoryId;
    }

    /**
     * Only called with non-null saved state. A missing key leaves selectedIndex unchanged.
     */
    protected void restoreState(Bundle savedInstanceState)
    {
        if (savedInstanceState.containsKey("selected_cat_index"))
            selectedIndex = savedInstanceState.getInt("selected_cat_index");
    }

    /**
     * Pull-to-refresh is disabled in both branches. A logged-in user on the first tab sees the
     * follow button, which setupTabs wires to MenuToggleClickListener; everyone else sees
     * errorMessage in backText.
     */
    public void showEmptyMessage(String errorMessage)
    {
        listView.setMode(PullToRefreshBase.Mode.DISABLED);

        if (PrettyDailyApp.isLoggedIn() && topBar.getSelectedIndex() == 0)
        {
            forceFollowButton.setVisibility(View.VISIBLE);
            listView.setVisibility(View.INVISIBLE);
        }
        else
        {
            backText.setText(errorMessage);
            backText.setVisibility(View.VISIBLE);
            listView.setVisibility(View.INVISIBLE);
        }
    }

    protected boolean hasCategoryTabs()
    {
        return true;
    }

    /**
     * Hook for the adapter's author click listener. AuthorBlogListFragment returns null here.
     */
    protected View.OnClickListener createAuthorClickListener()
    {
        return new AuthorClickListener(this);
    }

    /**
     * -1 falls back to the bar's default tab and commits the tabs. A restored index is reapplied
     * instead.
     */
    protected void setupTabs()
    {
        if (getActivity() instanceof ContentActivity && !getActivity().isFinishing())
        {
            ((ContentActivity) getActivity()).addSlidingMenuIgnoredView(topBar);
        }

        if (selectedIndex == -1)
        {
            selectedIndex = topBar.getDefaultSelectedIndex();
            topBar.commitTabs();
        }

        else
        {
            topBar.setSelectedTab(selectedIndex);
        }

        forceFollowButton.setOnClickListener(new MenuToggleClickListener(this));
    }

    /**
     * Configures the request but sends nothing; refresh sends it through loadNextPage. categories
     * must be non-null and selectedIndex in range; for example, -1 makes ArrayList.get throw.
     */
    protected void loadBlogs()
    {
        if (blogRequest == null && this != null)
        {
            blogRequest = new BlogListApi(getActivity());
        }

        blogRequest.reset();
        Category cat = categories.get(selectedIndex);
        blogRequest.setPath(cat.getBlogApiUrl());

        HashMap<String, String> query = cat.getBlogApiQuery();
        for (String key : query.keySet())
        {
            blogRequest.putParam(key, query.get(key));
        }

        AnalyticsTracker.logCategoryView(cat.getName());
    }

    protected void removeSlidingMenuView()
    {
        if (getActivity() instanceof ContentActivity && !getActivity().isFinishing())
        {
            ((ContentActivity) getActivity()).removeSlidingMenuIgnoredView(topBar);
        }
    }

    public Category getSelectedCategory()
    {
        return categories.get(selectedIndex);
    }

    /**
     * For example, with loadingMore false but the previous callback not yet done, no request is
     * sent. A new callback is created for every request.
     */
    public void loadNextPage()
    {
        if (!loadingMore && (currentCallback == null || currentCallback.isDone()))
        {
            currentCallback = new BlogListCallback(this);
            loadingMore = true;
            blogRequest.loadNextPage(currentCallback);
        }
    }

    protected void refresh()
    {
        // An unfinished request is cancelled before its replacement starts.
        if (currentCallback != null && !currentCallback.isDone()) currentCallback.cancel();

        reloading = true;

        listView.setVisibility(View.VISIBLE);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        footerText.setVisibility(View.GONE);
        footerProgress.setVisibility(View.GONE);

        // Every refresh after the first hides the empty-state views and empties the adapter before
        // loading.
        if (!initialRefresh)
        {
            backText.setVisibility(View.GONE);
            forceFollowButton.setVisibility(View.GONE);
            adapter.clear();
            adapter.notifyDataSetInvalidated();
            listView.setRefreshing();
        }
        else
        {
            initialRefresh = false;
            footerProgress.setVisibility(View.VISIBLE);
        }

        loadBlogs();

        // Clearing the flag here keeps the loadNextPage call below from being blocked by a page
        // request this refresh just replaced.
        loadingMore = false;
        loadNextPage();
    }

    public void reload()
    {
        refresh();
    }

    public void showLoadingFooter()
    {
        footerText.setVisibility(View.GONE);
        footerProgress.setVisibility(View.VISIBLE);
    }

    public void showNoMoreFooter()
    {
        footerText.setText("沒有更多了");
        footerProgress.setVisibility(View.GONE);
        footerText.setVisibility(View.VISIBLE);
    }

    /**
     * The banner is built at most once, and only when hasReadOverTen holds. AdLoadListener adds it
     * to adContainer after it loads.
     */
    public void loadAd()
    {
        if (PrettyDailyApp.hasReadOverTen() && adView == null)
        {
            adView = new AdView(getActivity());
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(adUnitId);
            adView.setAdListener(new AdLoadListener(this));

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View contentView = inflater.inflate(layoutId, container, false);

        // With saved state, the view is built even if the cache is not loaded. Without saved state
        // and without a loaded cache, the bare layout is returned, and no fields are set and
        // nothing is registered.
        if (savedInstanceState != null)
        {
            restoreState(savedInstanceState);
        }
        else if (!PrettyDailyApp.isCacheLoaded())
        {
            return contentView;
        }

        // Registered so onEvent receives MenuItem2 posts. onDestroy unregisters it.
        EventBus.getDefault().register(this);

        topBar = (MasonryTopBar) contentView.findViewById(R.id.masonry_top_bar);
        topBarShadow = contentView.findViewById(R.id.masonry_top_bar_shadow);
        backText = (TextView) contentView.findViewById(R.id.masonry_back_text);
        forceFollowButton = (ImageButton) contentView.findViewById(R.id.masonry_force_follow_btn);
        listView = (PullToRefreshListView) contentView.findViewById(R.id.masonry_container);
        adContainer = (LinearLayout) contentView.findViewById(R.id.masonry_ad_view);

        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.list_footer_view, null);
        footerView.setBackgroundColor(0xDDDDDD);

        footerText = (TextView) footerView.findViewById(R.id.list_footer_text);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.list_footer_loading);
        // The image loader is created with a size of 150 dp converted to pixels.
        imageLoader = PrettyDailyApp.createImageLoader(getActivity(), PrettyDailyApp.dpToPx(150.0F));

        if (hasCategoryTabs())
        {
            topBar.setTabOnClickListener(new CategoryTabListener(this));
            categories = (ArrayList<Category>) PrettyDailyApp.getCache("category");

            for (int i = 0; i < categories.size(); i++)
            {
                Category category = categories.get(i);
                topBar.addTab(category.getName(), i + "");
                if (category.isSelected()) topBar.setDefaultSelectedIndex(i);
                // A matching categoryId overrides any restored index. For example, if categoryId
                // equals the name of the category at index 2, selectedIndex becomes 2.
                if (categoryId.equals(category.getName())) selectedIndex = i;
            }

            // Only indexes past the end are reset. A saved 7 with 5 categories becomes -1, so
            // setupTabs uses the default tab.
            if (selectedIndex >= categories.size()) selectedIndex = -1;
        }
        else
        {
            topBar.setVisibility(View.GONE);
            topBarShadow.setVisibility(View.GONE);
        }

        // The request is built before setupTabs, because subclass loadBlogs methods return early
        // while it is null.
        blogRequest = new BlogListApi(getActivity());
        adapter = new BlogListAdapter(getActivity());
        adapter.setMasonry(masonry);

        adapter.setAuthorClickListener(createAuthorClickListener());
        adapter.setItemClickListener(new BlogItemClickListener(this));
        adapter.setImageLoader(imageLoader);

        listView.setAdapter(adapter);
        listView.setShowIndicator(false);
        listView.setOnScrollListener(this);
        listView.setOnRefreshListener(this);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.getRefreshableView().addFooterView(footerView);

        // The ad is requested before setupTabs starts the first load.
        loadAd();
        setupTabs();

        return contentView;
    }

    @Override
    public void onDestroy()
    {
        // Each teardown step that touches a built object is guarded, since the early return in
        // onCreateView leaves these fields unset.
        if (adView != null) adView.destroy();

        EventBus.getDefault().unregister(this);
        removeSlidingMenuView();

        if (imageLoader != null) imageLoader.setImageCache(null);
        // Nothing was built when onCreateView returned early.
        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetInvalidated();
            topBar.removeAllViews();
        }

        adView = null;

        // The request is dropped only when a callback exists. Without one, blogRequest keeps its
        // value.
        if (currentCallback != null)
        {
            currentCallback.cancel();
            currentCallback = null;
            blogRequest = null;
        }

        super.onDestroy();
    }

    /**
     * Author follow states: 3 followed, 4 unfollowed, 5 followed by homepage (label homepage,
     * icon url the new author id). Other positions (1 pending, 2 reset) change nothing here.
     */
    public void onEvent(MenuItem2 item)
    {
        switch (item.getPosition())
        {
            case 3:
                adapter.followAuthor(item.getCode());
                break;
            case 4:
                adapter.unfollowAuthor(item.getCode());
                break;
            case 5:
                adapter.updateMenuItem(item.getLabel(), item.getIconUrl());
                break;
        }
    }

    @Override
    public void onPause()
    {
        if (adView != null) adView.pause();
        if (imageLoader != null) imageLoader.setPaused(false);
        super.onPause();
    }

    /**
     * A pull while a reload is pending is ignored.
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView)
    {
        if (!reloading) refresh();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (adView != null) adView.resume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Subclasses put their own keys in before calling this method.
        outState.putInt("selected_cat_index", selectedIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // For example, with first visible item 10, 6 visible and 16 in total, 10 + 6 >= 16
        // triggers a load. The gate in loadNextPage makes repeated scroll events harmless.
        if (firstVisibleItem + visibleItemCount >= totalItemCount)
        {
            loadNextPage();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // Image loading pauses during a fling and resumes in every other scroll state.
        if (scrollState == SCROLL_STATE_FLING)
        {
            imageLoader.setPaused(true);
        } else
        {
            imageLoader.setPaused(false);
        }
    }
}
