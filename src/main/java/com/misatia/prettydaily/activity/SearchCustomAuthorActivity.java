/*
 * Screen for searching authors by keyword, with paged results in a pull-to-refresh list.
 * scheduleSearch posts a SearchAuthorRefreshRunnable 800 ms after its latest call and replaces any
 * one still pending. startSearch resets the paging API with the current keywords and asks for the
 * first page. Scrolling near the list end asks for more pages through loadNextPage. The loading
 * flag and searchTask let only one page request run at a time, and a new search cancels one still
 * running. MenuItem2 events from the EventBus update matching rows in the adapter.
 */
package com.misatia.prettydaily.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.misatia.prettydaily.R;
import com.misatia.prettydaily.adapter.AuthorListAdapter;
import com.misatia.prettydaily.api.ResponseCallback;
import com.misatia.prettydaily.system.paging.AuthorListApi;
import com.misatia.prettydaily.base.AnalyticsTracker;
import com.misatia.prettydaily.base.PrettyDailyApp;
import com.misatia.prettydaily.c.MenuItem2;
import com.misatia.prettydaily.imageloader.ImageLoader;

import de.greenrobot.event.EventBus;

/**
 * 手動搜尋部落客
 *
 */
public class SearchCustomAuthorActivity extends android.support.v7.app.AppCompatActivity
        implements AbsListView.OnScrollListener, PullToRefreshBase.OnRefreshListener {

    /**
     * Static and public. Set true once onCreate passes the cache check, and set false in finish.
     */
    public static boolean isActive = false;

    /**
     * Paging loader bound to author/global_search. Each new search resets it and gives it the
     * keywords.
     */
    AuthorListApi authorLoader;

    /**
     * Current search text. It is restored from the saved bundle and shown in the not-found
     * message.
     */
    private String keywords;
    /**
     * True while a page request is in flight. loadNextPage will not start another while it is set,
     * and startSearch forces it false before its first request.
     */
    boolean loading = false;
    /**
     * Main-thread handler created in onCreate. scheduleSearch and finish dereference it, so they
     * must not run before onCreate sets it up.
     */
    private Handler handler;
    /**
     * The search runnable still waiting to run, kept so a newer call or finish can remove it.
     */
    private Runnable pendingSearch;

    // Layout 相關
    private android.support.v7.app.ActionBar actionBar;
    EditText searchBox;
    View resultContainer;
    PullToRefreshListView resultList;
    TextView emptyText;
    AuthorListAdapter adapter;
    /**
     * Reset to true by every new search.
     */
    boolean hasMore = true;
    private ProgressBar footerProgress;
    private TextView footerText;
    private ImageLoader imageLoader;

    /**
     * Callback of the latest page request. Its isDone state decides whether loadNextPage may start
     * another request, and startSearch cancels it if it has not finished.
     */
    private ResponseCallback searchTask;

    public void scheduleSearch() {
        // Removing the older runnable collapses rapid calls into a single search that runs 800 ms
        // after the last call.
        if (pendingSearch != null) {
            handler.removeCallbacks(pendingSearch);
        }
        pendingSearch = new SearchAuthorRefreshRunnable(this);
        // (int) (800 * 1.0) evaluates to 800 ms.
        handler.postDelayed(pendingSearch, (int) (800 * 1.0));
    }

    public void hideKeyboard() {
        // Does nothing unless the search box holds focus.
        if (searchBox.isFocused()) {
            InputMethodManager keyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            keyboard.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
        }
    }

    public void loadNextPage() {
        // Needs both conditions: no request marked loading, and no earlier callback still
        // unfinished.
        if (!loading) {
            if (searchTask == null || searchTask.isDone()) {
                // Each request gets a fresh SearchAuthorCallback tied to this activity.
                searchTask = new SearchAuthorCallback(this);
                // loading is set before the request starts, so scroll events fired while it runs
                // cannot start a second one.
                loading = true;
                authorLoader.loadNextPage(searchTask);
            }
        }
    }

    @Override
    public void finish() {
        // Drops a queued search so it does not run after the screen closes.
        if (pendingSearch != null) {
            handler.removeCallbacks(pendingSearch);
        }
        // Refreshes the app's last-active time and clears isActive before the activity ends.
        PrettyDailyApp.touchLastActive();
        isActive = false;
        super.finish();
    }

    protected void startSearch() {
        // An unfinished request is cancelled, so only the new keywords' request stays active.
        if (searchTask != null && !searchTask.isDone()) {
            searchTask.cancel();
        }
        keywords = searchBox.getText().toString();
        // An empty box hides the results instead of querying. For example, clearing the text after
        // typing "abc" hides the container.
        if (keywords.equals("")) {
            // 使用者刪除了搜尋關鍵字,隱藏搜尋結果容器
            resultContainer.setVisibility(View.GONE);
        } else {
            resultContainer.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            // Resets the paging state for the new keywords. Pull mode is set back to
            // PULL_FROM_START, which showNotFound may have disabled. The footer is hidden, and the
            // loader gets a fresh page position and the keywords.
            hasMore = true;
            resultList.setMode(Mode.PULL_FROM_START);
            resultList.setRefreshing();
            footerText.setVisibility(View.GONE);
            footerProgress.setVisibility(View.GONE);
            authorLoader.reset();
            authorLoader.putParam("keywords", keywords);
            // Forced false so a request flagged for the previous keywords does not block this
            // first page.
            loading = false;
            loadNextPage();
        }
    }

    /**
     * Footer shows the spinner, and both the footer text and the empty message are hidden.
     */
    public void showLoading() {
        footerText.setVisibility(View.GONE);
        footerProgress.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.GONE);
    }

    /**
     * Footer text replaces the spinner to signal that no further pages follow.
     */
    public void showNoMore() {
        footerText.setText("沒有更多了");
        footerProgress.setVisibility(View.GONE);
        footerText.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.GONE);
    }

    /**
     * Disables pulling on the empty result; startSearch turns it back on. With keywords "abc", the
     * message shows abc inside the brackets, followed by a hint on a second line.
     */
    public void showNotFound() {
        resultList.setMode(Mode.DISABLED);
        emptyText.setText("找不到「" + keywords + "」\n請嘗試輸入完整網址");
        emptyText.setVisibility(View.VISIBLE);
        footerProgress.setVisibility(View.GONE);
        footerText.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A recreated activity takes its keywords from the bundle. A fresh start first needs the
        // app cache; without it the app relaunches and this method returns before setContentView.
        if (savedInstanceState != null) {
            keywords = savedInstanceState.getString("search_author_keywords");
        } else {
            if (!PrettyDailyApp.isCacheLoaded()) {
                ActivityLauncher.relaunch(this);
                return;
            }
            keywords = "";
        }

        setContentView(R.layout.activity_search_custom_author);

        // Registered here and unregistered in onDestroy; onEvent receives MenuItem2 events in
        // between.
        EventBus.getDefault().register(this);
        isActive = true;

        actionBar = getSupportActionBar();
        actionBar.setCustomView(R.layout.action_bar_general);
        actionBar.setDisplayShowCustomEnabled(true);
        findViewById(R.id.action_bar_back).setOnClickListener(new SearchCustomBackClickListener(this));
        TextView actionBarTitle = (TextView) findViewById(R.id.action_bar_title);
        actionBarTitle.setText("手動加入部落格");

        // The size passed is the int part of dpToPx(60) times 1.8. For example, a dpToPx result of
        // 120 gives 216.
        imageLoader = PrettyDailyApp.createImageLoader(this, (int) (PrettyDailyApp.dpToPx(60.0F) * 1.8));
        imageLoader.setDefaultImage(R.drawable.no_user_pic);
        handler = new Handler();

        searchBox = (EditText) findViewById(R.id.search_box);
        // The search box gets focus, editor-action and text-change listeners, each bound to this
        // activity.
        searchBox.setOnFocusChangeListener(new SearchCustomFocusListener(this));
        searchBox.setOnEditorActionListener(new SearchCustomEditorListener(this));
        searchBox.addTextChangedListener(new SearchCustomTextWatcher(this));

        resultContainer = findViewById(R.id.result_container);
        resultList = (PullToRefreshListView) findViewById(R.id.search_author_list);
        emptyText = (TextView) findViewById(R.id.search_author_list_back_text);
        // One footer with a spinner and a text line serves showLoading, showNoMore and
        // showNotFound. It is inflated without a parent.
        View footerView = LayoutInflater.from(this).inflate(R.layout.list_footer_view, null);
        footerView.setBackgroundColor(0xffffffff);
        footerText = (TextView) footerView.findViewById(R.id.list_footer_text);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.list_footer_loading);
        adapter = new AuthorListAdapter();
        adapter.setImageLoader(imageLoader);
        resultList.setShowIndicator(false);
        resultList.setOnRefreshListener(this);
        resultList.setOnScrollListener(this);
        resultList.setMode(Mode.PULL_FROM_START);
        // The footer goes on the inner ListView before setAdapter, which older ListView versions
        // require.
        resultList.getRefreshableView().addFooterView(footerView);
        resultList.setAdapter(adapter);
        resultList.setOnItemClickListener(new SearchAuthorItemClickListener(this));

        // The loader is created after the views because its callbacks update them.
        authorLoader = new AuthorListApi(this);
        authorLoader.setPath("author/global_search");
        AnalyticsTracker.logGlobalSearchAuthorView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(MenuItem2 event) {
        // The event position picks which adapter update applies to the author given by getCode.
        // Position 5 updates an author found by label with a new icon URL. Any other position is
        // ignored.
        switch (event.getPosition()) {
            case 1:
                adapter.setFollowStateById(event.getCode());
                break;
            case 2:
                adapter.clearAuthorStateById(event.getCode());
                break;
            case 3:
                adapter.markFollowedById(event.getCode());
                break;
            case 4:
                adapter.markUnfollowedById(event.getCode());
                break;
            case 5:
                adapter.updateAuthorByName(event.getLabel(), event.getIconUrl());
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each pause refreshes the last-active time that onResume checks.
        PrettyDailyApp.touchLastActive();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        startSearch();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        keywords = savedInstanceState.getString("search_author_keywords");
    }

    @Override
    public void onResume() {
        super.onResume();
        // After inactivity, and only with the cache loaded, the app is relaunched. The last-active
        // time is refreshed in either case.
        if (PrettyDailyApp.isInactive() && PrettyDailyApp.isCacheLoaded()) {
            ActivityLauncher.relaunch(this);
        }
        PrettyDailyApp.touchLastActive();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keywords are saved so that onCreate and onRestoreInstanceState can restore them.
        outState.putString("search_author_keywords", keywords);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 捲動到接近底部時載入下一頁
        if (firstVisibleItem != 0 && (firstVisibleItem + visibleItemCount >= totalItemCount - 2)) {
            loadNextPage();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Image loading pauses only during a fling. Every scroll-state change also hides the
        // keyboard.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            imageLoader.setPaused(true);
        } else {
            imageLoader.setPaused(false);
        }
        hideKeyboard();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The analytics session spans onStart to onStop.
        AnalyticsTracker.startSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsTracker.endSession(this);
    }

}
