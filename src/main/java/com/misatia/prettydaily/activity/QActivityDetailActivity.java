/*
 * Shows a campaign page in a WebView, with its address built from the id extra and a custom action
 * bar. setLoading ties the progress bar and the refresh icon to page loading, driven by the
 * WebView client's start and finish callbacks. Analytics holds a session from start to stop and
 * records the view, and the last-active time is updated on resume and finish.
 */
package com.misatia.prettydaily.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.misatia.prettydaily.R;
import com.misatia.prettydaily.base.AnalyticsTracker;
import com.misatia.prettydaily.base.PrettyDailyApp;

/**
 * A campaign's page ("activity_id", "activity_title") with back, forward and refresh or stop.
 */
public class QActivityDetailActivity extends android.support.v7.app.AppCompatActivity {
    /**
     * The campaign id is appended as it is, without URL encoding.
     */
    static final String DETAIL_URL = "http://app.sampledaily.example/activity/detail.php?id=";

    WebView webView;
    ProgressBar progressBar;
    boolean pageStarting = false;
    boolean isLoading = false;
    private ImageButton refreshButton;

    /**
     * Dereferences views found in onCreate, so it works only after they are assigned.
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        refreshButton.setImageResource(loading ? R.drawable.ic_loading : R.drawable.ic_refresh);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Without extras the app is relaunched and onCreate returns before any view is set, which
        // leaves webView null.
        if (extras == null) {
            ActivityLauncher.relaunch(this);
            return;
        }
        setContentView(R.layout.activity_activity_detail);

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(R.layout.action_bar_general);
        actionBar.setDisplayShowCustomEnabled(true);
        ((TextView) findViewById(R.id.action_bar_title)).setText(extras.getString("activity_title"));
        findViewById(R.id.action_bar_back).setOnClickListener(new ActivityBackClickListener(this));

        progressBar = (ProgressBar) findViewById(R.id.webview_progressbar);
        refreshButton = (ImageButton) findViewById(R.id.webview_refresh_btn);
        findViewById(R.id.webview_prev_page_btn).setOnClickListener(new GoBackClickListener(this));
        findViewById(R.id.webview_next_page_btn).setOnClickListener(new GoForwardClickListener(this));
        refreshButton.setOnClickListener(new RefreshClickListener(this));

        webView = (WebView) findViewById(R.id.activity_detail_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new ProgressWebChromeClient(this));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pageStarting = true;
                setLoading(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                setLoading(false);
            }
        });
        String activityId = extras.getString("activity_id");
        webView.loadUrl(DETAIL_URL + activityId);
        // The view is logged with the raw id on each onCreate, after the load is requested.
        AnalyticsTracker.logActivityDetailView(activityId);
    }

    @Override
    public void onBackPressed() {
        // The null check covers the relaunch path, where webView is never assigned.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        PrettyDailyApp.touchLastActive();
        super.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the app reports itself inactive and its cache is loaded, it is relaunched instead
        // of resuming this page. The last-active time is refreshed in both cases.
        if (PrettyDailyApp.isInactive() && PrettyDailyApp.isCacheLoaded()) {
            ActivityLauncher.relaunch(this);
        }
        PrettyDailyApp.touchLastActive();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The analytics session opens here and closes in onStop, so it matches the activity's
        // visible span.
        AnalyticsTracker.startSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsTracker.endSession(this);
    }
}
