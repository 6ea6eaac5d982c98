/*
 * Hosts an in-app browser for the URL passed as "current_url", with the URL shown in the action
 * bar, navigation buttons in a bottom bar and a progress indicator. BrowserWebView calls
 * hideNavBar and showNavBar through MisatiaWebViewListener to move the bar. setLoading switches
 * the refresh button between a spinning loading icon and the refresh icon. Finishing returns
 * RESULT_OK with the launching intent, and onDestroy clears and destroys the WebView.
 */
package com.misatia.prettydaily.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misatia.prettydaily.R;
import com.misatia.prettydaily.base.AnalyticsTracker;
import com.misatia.prettydaily.base.PrettyDailyApp;
import com.misatia.prettydaily.util.Settings;
import com.misatia.prettydaily.view.BrowserWebView;
import com.misatia.prettydaily.view.MisatiaWebViewListener;

public class BrowserActivity extends android.support.v7.app.AppCompatActivity implements MisatiaWebViewListener
{
    private android.support.v7.app.ActionBar actionBar;
    private LinearLayout navBar;
    private RelativeLayout webContainer;
    /**
     * Read only on API levels below 11, in onPause.
     */
    boolean timersRunning = true;
    /**
     * Holds the last value passed to setLoading.
     */
    boolean loading = false;
    private Animation rotateAnimation;

    TextView titleView;
    ProgressBar loadingProgress;
    BrowserWebView webView;
    private ImageButton prevButton;
    private ImageButton nextButton;
    private ImageButton refreshButton;
    /**
     * Read in onCreate before layout has run; setNavBarVisible uses it as the shown position.
     */
    private int navBarTop;

    private AlphaAnimation fadeOutAnimation;
    private AlphaAnimation fadeInAnimation;

    private ImageButton moreButton;
    String currentUrl;

    /**
     * Slides the bar when Settings allows view animation, otherwise toggles visibility. Hiding
     * moves it down by its own height from navBarTop, e.g. a 48 px bar with navBarTop 0 ends at
     * 48; showing returns it to navBarTop.
     */
    public void setNavBarVisible(boolean visibility)
    {
        if (visibility)
        {
            if (Settings.supportsViewAnimation())
            {
                navBar.animate().translationY(this.navBarTop);
            }
            else
            {
                navBar.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            if (Settings.supportsViewAnimation())
            {
                navBar.animate().translationY(this.navBarTop + navBar.getHeight());
            }
            else
            {
                navBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loading fades the progress in over 100 ms and spins the refresh button with the loading
     * icon. Finishing fades it out over 1000 ms, stops the rotation and restores the refresh icon.
     */
    public void setLoading(boolean isLoading)
    {
        this.loading = isLoading;
        if (loading)
        {
            loadingProgress.startAnimation(fadeInAnimation);
            refreshButton.setImageResource(R.drawable.ic_loading);
            refreshButton.setAnimation(rotateAnimation);
        }
        else
        {
            loadingProgress.startAnimation(fadeOutAnimation);
            rotateAnimation.reset();
            refreshButton.clearAnimation();
            refreshButton.setImageResource(R.drawable.ic_refresh);
        }
    }

    @Override
    public void hideNavBar()
    {
        setNavBarVisible(false);
    }

    @Override
    public void showNavBar()
    {
        setNavBarVisible(true);
    }

    /**
     * Returns the launching intent as the result with RESULT_OK, so a caller waiting for a result
     * sees success however the page was left.
     */
    @Override
    public void finish()
    {
        PrettyDailyApp.touchLastActive();

        setResult(Activity.RESULT_OK, this.getIntent());

        super.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Intent extras take priority over saved state; with neither, the app is relaunched and setup
     * stops.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_browser);

        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            savedInstanceState = extras;
        }
        else if (savedInstanceState == null)
        {
            ActivityLauncher.relaunch(this);
            return;
        }

        currentUrl = savedInstanceState.getString("current_url");

        AnalyticsTracker.logBrowserView(currentUrl);

        actionBar = this.getSupportActionBar();
        actionBar.setCustomView(R.layout.action_bar_browser);
        actionBar.setDisplayShowCustomEnabled(true);

        View backButton = findViewById(R.id.action_bar_back);
        backButton.setOnClickListener(new BrowserBackClickListener(this));
        titleView = (TextView)findViewById(R.id.action_bar_webview_textview);
        titleView.setOnEditorActionListener(new BrowserEditorActionListener(this));
        titleView.setText(currentUrl);
        navBar = (LinearLayout)findViewById(R.id.webview_nav_bar);
        navBarTop = navBar.getTop();
        prevButton = (ImageButton)findViewById(R.id.webview_prev_page_btn);
        nextButton = (ImageButton)findViewById(R.id.webview_next_page_btn);
        refreshButton = (ImageButton)findViewById(R.id.webview_refresh_btn);
        moreButton = (ImageButton)findViewById(R.id.webview_more_btn);

        prevButton.setOnClickListener(new BrowserBackButtonListener(this));
        nextButton.setOnClickListener(new BrowserForwardButtonListener(this));
        refreshButton.setOnClickListener(new BrowserReloadListener(this));

        // The rotation is loaded once and reused by setLoading.
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);
        refreshButton.setAnimation(rotateAnimation);

        moreButton.setOnClickListener(new BrowserOpenExternalListener(this));

        fadeOutAnimation = new AlphaAnimation(1, 0);
        fadeOutAnimation.setDuration(1000);
        fadeOutAnimation.setFillAfter(true);
        fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setDuration(100);
        fadeInAnimation.setFillAfter(true);
        loadingProgress = (ProgressBar)findViewById(R.id.webview_progressbar);

        webView = new BrowserWebView(this);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(lp);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        webContainer = (RelativeLayout)findViewById(R.id.webview_container);
        webContainer.addView(webView);

        // Zoom, a wide viewport and overview mode let wide pages fit the screen; plugins are off
        // and password saving is disabled.
        WebSettings settings = webView.getSettings();

        settings.setPluginState(WebSettings.PluginState.OFF);
        settings.setSupportZoom(true);
        settings.setJavaScriptEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setAppCacheEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(false);

        webView.setWebChromeClient(new BrowserChromeClient(this));
        webView.setWebViewClient(new BrowserWebViewClient(this));
        webView.loadUrl(currentUrl);
        webView.setMisatiaWebViewListener(this);
        webView.requestFocus();
    }

    /**
     * Detaches the WebView and blanks it with empty HTML, then clears its history, find matches
     * and in-memory cache (clearCache(false) keeps disk files). It drops both clients so no
     * callback reaches this activity, then destroys the view and nulls the field.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (webView != null)
        {
            this.webContainer.removeView(webView);

            webView.stopLoading();
            webView.loadData("", "text/html", "utf-8");
            webView.reload();
            webView.clearView();
            webView.clearMatches();
            webView.clearHistory();
            webView.clearCache(false);
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.freeMemory();

            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * On API levels below 11 the WebView timers, shared by all WebViews, are paused only when
     * timersRunning is false.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        if (webView != null)
        {
            if (Build.VERSION.SDK_INT < 11)
            {
                if (!timersRunning)
                {
                    webView.pauseTimers();
                }
            }
        }
        
        PrettyDailyApp.touchLastActive();
    }

    /**
     * Relaunches the app when it has been inactive and its cache is loaded; on API levels below 11
     * the WebView timers are resumed.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        if (PrettyDailyApp.isInactive() && PrettyDailyApp.isCacheLoaded())
        {
            ActivityLauncher.relaunch(this);
        }

        PrettyDailyApp.touchLastActive();

        // Resume the WebView.
        if (webView != null)
        {
            if (Build.VERSION.SDK_INT < 11)
            {
                webView.resumeTimers();
            }
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        AnalyticsTracker.startSession(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        AnalyticsTracker.endSession(this);
    }

}
