/*
 * Builds its whole layout in code, with a hidden full-screen container layered over the page for
 * custom views. The WebView and the buttons get listener objects constructed with this activity.
 * Its package-level methods onPageReady, onAssetsLoaded and reload update the views. A static
 * listener is told when the browser opens and when it is destroyed.
 */
package com.ixmebex.sdk.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixmebex.sdk.launch.AdLaunchListener;

/**
 * The SDK's in-app browser for an ad's page ("url" extra): the page above, a bar below with back,
 * forward, reload and close. While it shows, the banner that opened it stops refreshing.
 */
public class AdBrowserView extends Activity {
    /**
     * Static, so one listener serves every instance and stays set after the activity has gone; a
     * later call replaces it.
     */
    private static AdLaunchListener launchListener;

    WebView webView;
    View backButton;
    View forwardButton;
    View reloadButton;
    int pressedColor = 0x55FFFFFF;
    View customView;
    ViewGroup customViewContainer;
    WebChromeClient.CustomViewCallback customViewCallback;
    Drawable backgroundDrawable;
    Bitmap backImage;
    Bitmap finishImage;
    Bitmap goImage;
    Handler handler;
    private LinearLayout toolbar;
    private ImageView finishButton;
    private ProgressBar progress;
    private BrowserChromeClient chromeClient;

    public static void setLaunchListener(AdLaunchListener listener) {
        launchListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new BrowserHandler(this);
        FrameLayout root = new FrameLayout(this);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new BrowserWebViewClient(this));
        chromeClient = new BrowserChromeClient(this);
        webView.setWebChromeClient(chromeClient);
        webView.setOnTouchListener(new ZoomTouchListener(this));
        // A height of 0 with weight 1 gives the page all the height left over by the progress bar
        // and the button bar.
        page.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        progress = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progress.setIndeterminate(true);
        // The progress bar is 8 pixels high, not 8 dp, and it is indeterminate, so it shows only
        // that a load is under way.
        page.addView(progress, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 8));

        toolbar = new LinearLayout(this);
        toolbar.setBackgroundColor(0xFF263238);
        toolbar.setGravity(Gravity.CENTER_VERTICAL);
        backButton = new ImageView(this);
        backButton.setOnTouchListener(new BackTouchListener(this));
        forwardButton = new ImageView(this);
        forwardButton.setOnTouchListener(new ForwardTouchListener(this));
        TextView reload = new TextView(this);
        reload.setText("重新整理");
        reload.setTextColor(0xFFFFFFFF);
        reload.setGravity(Gravity.CENTER);
        reload.setOnTouchListener(new ReloadTouchListener(this));
        reloadButton = reload;
        finishButton = new ImageView(this);
        finishButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // Width 0 with weight 1 splits the bar into four equal parts.
        for (View button : new View[]{backButton, forwardButton, reloadButton, finishButton}) {
            toolbar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        page.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (48 * getResources().getDisplayMetrics().density)));
        root.addView(page);

        customViewContainer = new FrameLayout(this);
        customViewContainer.setBackgroundColor(0xFF000000);
        customViewContainer.setVisibility(View.GONE);
        // The container is added after the page, so once made visible it covers the page.
        root.addView(customViewContainer);
        setContentView(root);

        // The bar's art loads on a separate thread while the page loads. Until onAssetsLoaded
        // runs, the back, forward and close buttons have no image.
        new AssetLoaderThread(this).start();
        webView.loadUrl(getIntent().getStringExtra("url"));
        if (launchListener != null) launchListener.onLaunched();
    }

    /** The page is far enough along to read; back and forward follow its history. */
    void onPageReady() {
        progress.setVisibility(View.GONE);
        // The enabled state is read afresh from the WebView's history on each call.
        backButton.setEnabled(webView.canGoBack());
        forwardButton.setEnabled(webView.canGoForward());
    }

    /** The bar's art has loaded off the main thread. */
    void onAssetsLoaded() {
        // With no background image loaded, the flat colour set in onCreate stays.
        if (backgroundDrawable != null) toolbar.setBackgroundDrawable(backgroundDrawable);
        ((ImageView) backButton).setImageBitmap(backImage);
        ((ImageView) forwardButton).setImageBitmap(goImage);
        finishButton.setImageBitmap(finishImage);
    }

    void reload() {
        // The progress bar shows again at once, and onPageReady hides it.
        progress.setVisibility(View.VISIBLE);
        webView.reload();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves a custom view, then steps back through the page's history, and closes
        // the activity only when neither applies.
        if (customView != null) {
            chromeClient.onHideCustomView();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (launchListener != null) launchListener.onDismissed();
        webView.destroy();
        super.onDestroy();
    }
}
