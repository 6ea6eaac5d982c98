/*
 * Shows one blog article in an embedded WebView, loading the chosen URL with a device-signature
 * header and exposing a JavaScript bridge named MISATIA_APP. Through that bridge the page can open
 * an image gallery, open external links, show toasts and report that its script asset is ready.
 * onCreate reads its inputs from the launching intent's extras or, failing those, from saved
 * state, then resolves which URL to show. It wires the action bar, WebView clients and ads, loads
 * the article and posts a check to run after five seconds. The overflow menu handles reload,
 * following the author, sharing and copying the share URL, while back handling may first load an
 * interstitial ad or show a rating prompt.
 */
package com.misatia.prettydaily.activity;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.misatia.prettydaily.R;
import com.misatia.prettydaily.base.AnalyticsTracker;
import com.misatia.prettydaily.base.PrettyDailyApp;
import com.misatia.prettydaily.model.Author;
import com.misatia.prettydaily.model.Domain;
import com.misatia.prettydaily.system.ArticleApi;
import com.misatia.prettydaily.system.FavoriteApi;
import com.misatia.prettydaily.util.Settings;
import com.misatia.prettydaily.view.LoginDialog;
import com.misatia.prettydaily.view.MessageDialog;
import com.misatia.prettydaily.view.RatingDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

public class BlogWebViewActivity extends android.support.v7.app.AppCompatActivity implements MenuItem.OnMenuItemClickListener
{
    WebView webView;
    /**
     * Blog record id; the value "-1" means there is no record, which skips analytics and the info
     * fetch and hides the bookmark button and the follow menu items.
     */
    String blogId;
    Author blog;
    /**
     * URL actually loaded; set only by resolveUrl and reused by the reload menu item.
     */
    String currentUrl;
    String url;
    private String customUrl;
    /**
     * Text sent by the share item and copied by the copy item.
     */
    String shareUrl;
    String desktopUrl;

    android.support.v7.app.ActionBar actionBar;
    private TextView titleView;
    private LinearLayout bookmarkButton;
    private ImageView bookmarkImage;
    ProgressBar webProgress;
    ProgressBar loadingProgress;
    FrameLayout fullscreenContainer;
    View customView;
    WebChromeClient.CustomViewCallback customViewCallback;
    private WebChromeClient chromeClient = null;

    AlphaAnimation fadeInAnimation;
    AlphaAnimation fadeOutAnimation;

    private MenuItem favoriteItem;
    private MenuItem unfavoriteItem;

    private Runnable timeoutRunnable;
    private Handler handler;

    /**
     * Script text built in loadArticle; this class only stores it and never runs it.
     */
    String injectedScript;
    String pendingScript;

    /**
     * Set true in onCreate and again when a result for request code 1 arrives.
     */
    boolean needsRefresh;
    /**
     * Set when the bridge opens the gallery; while true, further showGallery calls do nothing.
     */
    boolean galleryOpened;
    /**
     * The reload menu item resets these three flags to false before loading again; assetReady is
     * set true by the page's assetJsReady call.
     */
    boolean pageLoaded = false;
    boolean assetReady = false;
    boolean errorShown = false;
    private ArticleApi articleApi;
    private FavoriteApi favoriteApi;
    /**
     * Extra HTTP headers sent with each loadUrl call made here; holds the device signature under
     * X-ALLOWED-DEVICE.
     */
    HashMap<String, String> headers;
    boolean bookmarked;
    private FrameLayout webViewContainer;

    LinearLayout adViewContainer;
    AdView bannerAdView;
    InterstitialAd interstitialAd;

    // Uses the top margin of the last view_optimize entry whose pattern matches the url
    private void applyOptimizeMargin(String url)
    {
        // String.matches tests the whole URL against each pattern as a regular expression, and a
        // later match overrides an earlier one. Example: entries of 10 dp and 20 dp that both
        // match give the 20 dp value converted to pixels. With no match the margin stays 0.
        int topMargin = 0;

        ArrayList<Domain> domains = (ArrayList<Domain>)PrettyDailyApp.getCache("view_optimize");
        for (Domain domain : domains)
        {
            if (url.matches(domain.getDomain()))
            {
                topMargin = PrettyDailyApp.dpToPx(domain.getMarginTop());
            }
        }

        // Only the top margin is set; the other three sides are reset to 0.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)webViewContainer.getLayoutParams();
        params.setMargins(0, topMargin, 0, 0);
        webViewContainer.setLayoutParams(params);
    }

    /**
     * Shows the delete icon when bookmarked and the add icon otherwise; does nothing if the action
     * bar image was not found.
     */
    void updateBookmarkIcon(boolean favorite)
    {
        if (bookmarkImage != null)
        {
            if (favorite)
            {
                bookmarkImage.setImageResource(R.drawable.favorite_delete);
            }
            else
            {
                bookmarkImage.setImageResource(R.drawable.favorite_add);
            }
        }
    }

    /**
     * currentUrl must already be resolved and non-empty, since both the layout margin and the load
     * depend on it.
     */
    final void loadArticle()
    {
        titleView.setText(blog.getNickname());
        pendingScript = "void(0)";

        // Builds a snippet that inserts an async script tag before the page's first script, using
        // the page's own protocol and a random v query so each load fetches a fresh copy rather
        // than a cached one.
        injectedScript = String.format("(function(){var a=document.createElement(\"script\");a.type=\"text/javascript\";" +
                "a.async=!0;a.src=(\"https:\"==document.location.protocol?\"https://\":\"http://\")+\"%s" +
                "/assets/js/%s.js?v=\"+99999999*Math.random();var b=document.getElementsByTagName" +
                "(\"script\")[0];b.parentNode.insertBefore(a,b)})();", "app.blogreader.example", "android_v1_1");

        applyOptimizeMargin(currentUrl);

        webView.loadUrl(currentUrl, headers);
    }

    /**
     * Picks currentUrl only when it is not yet set; url and customUrl must be non-null. An empty
     * customUrl selects url, an empty url selects customUrl, and when both are present the
     * Settings preference chooses. Example: url "" and customUrl "c" gives "c"; both empty leaves
     * currentUrl empty, so onCreate skips loadArticle.
     */
    final void resolveUrl()
    {
        if (currentUrl == null || currentUrl.equals(""))
        {
            if (customUrl.equals(""))
            {
                currentUrl = url;
            }
            else if (url.equals(""))
            {
                currentUrl = customUrl;
            }
            else
            {
                currentUrl = Settings.useOriginalUrl() ? url : customUrl;
            }
        }
    }

    /**
     * Shows a non-cancelable error dialog whose confirm button is handled by
     * RestartHelpDialogListener.
     */
    public void showNetworkError()
    {
        if (this != null)
        {
            MessageDialog dialog = MessageDialog.create(this, "很抱歉，無法載入內容！\n\n" +
                    "請檢查網絡連接狀況，如確定網絡正常，則是遇到異常錯誤，請按 [確定] 然後依照指示結束本程式並重新開啟。");
            dialog.setOnConfirmListener(new RestartHelpDialogListener(this));
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * Logs the bookmark, then asks the server to add it; the outcome goes to
     * BlogAddFavoriteCallback.
     */
    public void addFavorite()
    {
        AnalyticsTracker.logBookmarkBlog(blogId, blog.getAuthorId(), this);
        articleApi.addBookmark(blogId, new BlogAddFavoriteCallback(this));
    }

    /**
     * Logs the removal, then asks the server to delete the bookmark; the outcome goes to
     * BlogRemoveFavoriteCallback.
     */
    public void removeFavorite()
    {
        AnalyticsTracker.logRemoveBookmark(blogId, blog.getAuthorId(), this);
        articleApi.removeBookmark(blogId, new BlogRemoveFavoriteCallback(this));
    }

    /**
     * Teardown before finishing: forces portrait, records the activity time, and cancels the
     * pending load check so it cannot fire later. It then detaches the WebView and pauses it
     * through reflection, ignoring any failure, before destroying it.
     */
    @Override
    public void finish()
    {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        PrettyDailyApp.touchLastActive();

        if (timeoutRunnable != null && handler != null)
        {
            handler.removeCallbacks(timeoutRunnable);
        }

        if (webViewContainer != null)
        {
            webViewContainer.removeAllViews();
        }

        if (webView != null)
        {
            try
            {
                Class.forName("android.webkit.WebView").getMethod("onPause", (Class[])null).invoke(webView, (Object[])null);
            }
            catch(Exception e)
            {
            }

            webView.destroy();
        }

        super.finish();
    }

    /**
     * Follows the author, not the article: the local blogId shadows the field and holds the author
     * id.
     */
    public void favoriteOnServer()
    {
        String blogId = blog.getAuthorId();
        AnalyticsTracker.logFollowAuthor(blogId, this);
        favoriteApi.follow(blogId, new BlogFollowCallback(this, blogId));
    }

    public void unfavoriteOnServer()
    {
        String blogId = blog.getAuthorId();
        AnalyticsTracker.logUnfollowAuthor(blogId, this);
        favoriteApi.unfollow(blogId, new BlogUnfollowCallback(this, blogId));
    }

    /**
     * Only request code 1 matters here; the result code and data are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 1)
        {
            needsRefresh = true;
        }
    }

    /**
     * An open fullscreen custom view is closed first. Otherwise, when ads are due, an interstitial
     * starts loading and the back handling below runs at once without waiting for it. A due rating
     * prompt instead returns early and leaves the activity open. When LaunchActivity is marked
     * destroyed, the app is relaunched rather than stepping back.
     */
    @Override
    public void onBackPressed()
    {
        if (customView != null)
        {
            chromeClient.onHideCustomView();
        }
        else
        {
            if (PrettyDailyApp.shouldShowAds())
            {
                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

                interstitialAd.setAdListener(new BlogAdShowListener(BlogWebViewActivity.this));

                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            }
            else if (PrettyDailyApp.shouldShowRemindRate())
            {
                RatingDialog dialog = RatingDialog.create(this);
                dialog.setTitleText("評 分 通 知");
                dialog.setContentText("如果你喜歡「美麗日誌」，懇請你給我們一個評分鼓勵吧！不用半分鐘，感謝支持！！");
                dialog.setCancelable(false);
                dialog.setDialogListener(new RateDialogListener(this));
                dialog.show();
                return;
            }

            if (LaunchActivity.destroyed)
            {
                ActivityLauncher.relaunch(this);
            }
            else
            {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Intent extras take priority over saved state; with neither, the app is relaunched and setup
     * stops. The keys read here match those written by onSaveInstanceState.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog_webview);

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

        blogId = savedInstanceState.getString("blog_id");
        url = savedInstanceState.getString("url");
        customUrl = savedInstanceState.getString("custom_url");
        shareUrl = savedInstanceState.getString("share_url");
        desktopUrl = savedInstanceState.getString("desktop_url");

        // Must run after url and customUrl are read.
        resolveUrl();
        blog = Author.fromBundle(savedInstanceState);
        bookmarked = savedInstanceState.getBoolean("is_bookmark", false);

        needsRefresh = true;
        galleryOpened = false;

        if (!blogId.equals("-1"))
        {
            AnalyticsTracker.logBlogDetail(blogId, blog.getAuthorId());
        }

        actionBar = this.getSupportActionBar();
        actionBar.setCustomView(R.layout.action_bar_blog_webview);
        actionBar.setDisplayShowCustomEnabled(true);

        View backButton = findViewById(R.id.action_bar_back);
        backButton.setOnClickListener(new BlogBackClickListener(this));
        loadingProgress = (ProgressBar)findViewById(R.id.action_bar_loading);
        titleView = (TextView)findViewById(R.id.action_bar_title);
        bookmarkButton = (LinearLayout)findViewById(R.id.action_bar_bookmark_btn);
        bookmarkImage = (ImageView)findViewById(R.id.action_bar_bookmark_img);
        bookmarkButton.setOnClickListener(new BlogFavoriteClickListener(this));

        favoriteApi = new FavoriteApi(this);
        articleApi = new ArticleApi(this);

        if (!blogId.equals("-1"))
        {
            articleApi.fetchInfo(blogId, new BlogInfoCallback(this));
        }

        // Fade out takes 1000 ms and fade in 100 ms; fillAfter keeps the final alpha.
        fadeOutAnimation = new AlphaAnimation(1, 0);
        fadeOutAnimation.setDuration(1000);
        fadeOutAnimation.setFillAfter(true);
        fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setDuration(100);
        fadeInAnimation.setFillAfter(true);

        headers = new HashMap<>();
        headers.put("X-ALLOWED-DEVICE", PrettyDailyApp.getDeviceSignature());

        webProgress = (ProgressBar)findViewById(R.id.webview_progressbar);
        fullscreenContainer = (FrameLayout)findViewById(R.id.fullscreen_custom_content);

        // Created in code and added to the container; finish and onDestroy detach it before
        // destroying it.
        webView = new WebView(this);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Page scripts reach WebAppInterface as the global MISATIA_APP.
        webView.addJavascriptInterface(new WebAppInterface(this, this), "MISATIA_APP");

        webViewContainer = (FrameLayout)findViewById(R.id.webview_container);
        webViewContainer.addView(webView);

        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        // Make sure the user agent identifies as mobile
        String ua = settings.getUserAgentString();
        // Inserts the token before the last space-separated part, e.g. "A B C" becomes "A B Mobile
        // C"; a string already containing Mobile is left as is.
        if (ua.indexOf("Mobile") == -1)
        {
            int i = ua.lastIndexOf(" ");
            settings.setUserAgentString(ua.substring(0, i) + " Mobile " + ua.substring(i + 1));
        }

        chromeClient = new BlogWebChromeClient(this);

        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new BlogWebViewClient(this));

        // With no resolved URL nothing is loaded.
        if (currentUrl != null && !currentUrl.equals(""))
        {
            loadArticle();
        }

        adViewContainer = (LinearLayout)findViewById(R.id.webview_ad_view);
        // A banner is created and requested only once hasReadOverTen reports true.
        if (PrettyDailyApp.hasReadOverTen())
        {
            bannerAdView = new AdView(this);
            bannerAdView.setAdSize(AdSize.BANNER);
            bannerAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

            bannerAdView.setAdListener(new BlogAdContainerListener(this));

            AdRequest adRequest = new AdRequest.Builder().build();

            bannerAdView.loadAd(adRequest);
        }

        // BlogLoadCheckRunnable runs once after 5000 ms unless finish removes it first.
        timeoutRunnable = new BlogLoadCheckRunnable(this);
        handler = new Handler();
        handler.postDelayed(timeoutRunnable, 5000);

        if (blogId.equals("-1"))
        {
            bookmarkButton.setVisibility(View.GONE);
        }
    }

    /**
     * All items sit in one submenu whose icon is always shown in the action bar. The ids map to
     * the cases of onMenuItemClick, and order values 10 to 60 fix the display order. Follow and
     * unfollow are both added, but only the one matching blog.isFollowing is visible;
     * supportInvalidateOptionsMenu rebuilds the menu after a change.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        SubMenu subMenu = menu.addSubMenu("更多");

        if (!blogId.equals("-1"))
        {
            favoriteItem = subMenu.add(Menu.NONE, 2, 10, "關注「" + blog.getNickname() + "」").setIcon(R.drawable.ic_new_person);
            unfavoriteItem = subMenu.add(Menu.NONE, 3, 20, "取消關注").setIcon(R.drawable.ic_remove);

            if (blog.isFollowing())
            {
                favoriteItem.setVisible(false);
                unfavoriteItem.setVisible(true);
            }
            else
            {
                favoriteItem.setVisible(true);
                unfavoriteItem.setVisible(false);
            }

            subMenu.add(Menu.NONE, 7, 25, "更多「" + blog.getNickname()+ "」的文章").setIcon(R.drawable.ic_storage).setOnMenuItemClickListener(this);

            favoriteItem.setOnMenuItemClickListener(this);
            unfavoriteItem.setOnMenuItemClickListener(this);
        }

        subMenu.add(Menu.NONE, 1, 30, "重新載入文章").setIcon(R.drawable.ic_refresh).setOnMenuItemClickListener(this);
        subMenu.add(Menu.NONE, 4, 40, "和朋友分享").setIcon(R.drawable.ic_share).setOnMenuItemClickListener(this);
        subMenu.add(Menu.NONE, 6, 60, "複製文章網址").setIcon(R.drawable.ic_copy).setOnMenuItemClickListener(this);
        MenuItem overflowItem = subMenu.getItem();
        overflowItem.setIcon(R.drawable.ic_overflow);
        MenuItemCompat.setShowAsAction(overflowItem, MenuItem.SHOW_AS_ACTION_ALWAYS);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Releases the banner and the WebView; webView is set to null so later null checks skip it.
     */
    @Override
    public void onDestroy()
    {
        if (bannerAdView != null)
        {
            bannerAdView.destroy();
        }

        if (webViewContainer != null)
        {
            webViewContainer.removeAllViews();
        }

        if (webView != null)
        {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }

        super.onDestroy();
    }

    /**
     * Returns false after handling an item; unknown ids do nothing.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        switch(item.getItemId())
        {
            // Reload clears the load flags and restarts the progress bar before loading currentUrl
            // again with the same headers.
            case 1:
                assetReady = false;
                errorShown = false;
                pageLoaded = false;

                webView.stopLoading();

                webProgress.setProgress(0);
                webProgress.setVisibility(View.VISIBLE);
                webProgress.startAnimation(fadeInAnimation);

                webView.loadUrl(currentUrl, headers);
                break;

            // The local following state and the menu change at once, before the server replies;
            // without a login a login dialog is shown instead.
            case 2:
                if (PrettyDailyApp.isLoggedIn())
                {
                    favoriteOnServer();
                    blog.setFollowing(true);
                    supportInvalidateOptionsMenu();
                }
                else
                {
                    LoginDialog dialog = LoginDialog.create(this);
                    dialog.show();
                }
                break;
            case 3:
                if (PrettyDailyApp.isLoggedIn())
                {
                    unfavoriteOnServer();
                    blog.setFollowing(false);
                    supportInvalidateOptionsMenu();
                }
                else
                {
                    LoginDialog dialog = LoginDialog.create(this);
                    dialog.show();
                }
                break;
            case 4:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareUrl);
                startActivity(Intent.createChooser(shareIntent, "分享文章"));
                break;
            case 6:
                // API levels below 11 only have the older text clipboard.
                if(android.os.Build.VERSION.SDK_INT < 11)
                {
                    android.text.ClipboardManager clipboard = (android.text.ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(shareUrl);
                }
                else
                {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText("Copied Text", shareUrl));
                }

                PrettyDailyApp.showToast("文章網址已複製");
                break;
            case 7:
                ActivityLauncher.openAuthorBlog(this, blog);
                break;
        }

        return false;
    }

    /**
     * The WebView is paused through reflection, with any exception swallowed. On API levels below
     * 11 the timers, which apply to every WebView in the process, are paused only while the page
     * has not finished loading.
     */
    @Override
    public void onPause()
    {
        if (webView != null)
        {
            try
            {
                if (Build.VERSION.SDK_INT < 11 && !pageLoaded)
                {
                    webView.pauseTimers();
                }

                Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null).invoke(webView, (Object[])null);
            }
            catch (Exception e)
            {
            }
        }

        PrettyDailyApp.touchLastActive();

        if (bannerAdView != null)
        {
            bannerAdView.pause();
        }

        super.onPause();
    }

    /**
     * Relaunches the app when it has been inactive and its cache is loaded, then records the
     * activity time and resumes the WebView through reflection. On API levels below 11 timers are
     * resumed every time.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        if (bannerAdView != null)
        {
            bannerAdView.resume();
        }

        AppEventsLogger.activateApp(this);

        if (PrettyDailyApp.isInactive() && PrettyDailyApp.isCacheLoaded())
        {
            ActivityLauncher.relaunch(this);
        }

        PrettyDailyApp.touchLastActive();

        // Resume the WebView.
        if (webView != null)
        {
            try
            {
                if (Build.VERSION.SDK_INT < 11 )
                {
                    webView.resumeTimers();
                }

                Class.forName("android.webkit.WebView").getMethod("onResume", (Class[])null).invoke(webView, (Object[])null);
            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * Writes the same keys that onCreate reads, plus the author's own bundle so Author.fromBundle
     * can rebuild it.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        outState.putString("blog_id", blogId);
        outState.putString("url", url);
        outState.putString("custom_url", customUrl);
        outState.putString("desktop_url", desktopUrl);
        outState.putString("share_url", shareUrl);
        outState.putBoolean("is_bookmark", bookmarked);

        outState.putAll(blog.toBundle());

        super.onSaveInstanceState(outState);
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

    /**
     * The page's bridge, MISATIA_APP.
     */
    public static class WebAppInterface
    {
        final BlogWebViewActivity activity;

        WebAppInterface(BlogWebViewActivity a, Context c)
        {
            activity = a;
        }

        /**
         * Expects JSON like {"selected_index":2,"img_list":["a","b","c"]}, which opens the image
         * pager at the third of three images. A missing index defaults to 0 and an empty list
         * opens nothing. A missing list or bad JSON throws inside the try and is ignored. After
         * opening, galleryOpened blocks repeat calls and WebAppInterfaceResetRunnable is posted to
         * run after 2000 ms.
         */
        @JavascriptInterface
        public void showGallery(String jsonData)
        {
            if (!activity.galleryOpened)
            {
                AnalyticsTracker.logShowGallery(activity.blogId, activity.blog.getAuthorId(), activity.blog.getNickname());
                JSONObject object;
                try
                {
                    object = new JSONObject(jsonData);
                    int index = object.optInt("selected_index", 0);
                    JSONArray arr = object.getJSONArray("img_list");
                    String[] images = new String[arr.length()];
                    for (int i = 0; i < images.length; i++)
                    {
                        // Each entry is converted with toString, so non-string values are passed
                        // as their text form.
                        images[i] = arr.get(i).toString();
                    }

                    if (images.length > 0)
                    {
                        ActivityLauncher.openImagePager(activity, index, images);
                        activity.galleryOpened = true;

                        new Handler().postDelayed(new WebAppInterfaceResetRunnable(this), 2000);
                    }
                }
                catch (Exception e)
                {
                }
            }
        }

        /**
         * Called by the page once its script asset is ready; sets assetReady.
         */
        @JavascriptInterface
        public void assetJsReady()
        {
            activity.assetReady = true;
        }

        /**
         * Opens the URL with ACTION_VIEW in a browsable handler; clearing component and selector
         * leaves the choice of target to the system.
         */
        @JavascriptInterface
        public void openWeb(String url)
        {
            Uri webpage = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            activity.startActivity(intent);

        }

        /**
         * Shows the page's message as a toast and logs the same text.
         */
        @JavascriptInterface
        public void toast(String message)
        {
            PrettyDailyApp.showToast(message);
            AnalyticsTracker.logBlogWebViewToast(message);
        }
    }
}
