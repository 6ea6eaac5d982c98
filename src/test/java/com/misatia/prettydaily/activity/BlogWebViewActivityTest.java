/*
 * Exercises the article reader that a tap on a feed row opens: how the page is loaded, the
 * JavaScript bridge, where links are sent, bookmark and follow actions gated on login, the
 * overflow menu actions, the help dialog after repeated stalled loads, and the rate reminder on
 * back. Each test opens an article through the main screen's feed, so the reader always starts
 * from a real feed-row intent. Server-side effects are checked in server.standIn.content user
 * records after waiting for the matching toast.
 */
package com.misatia.prettydaily.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.misatia.prettydaily.R;
import com.misatia.prettydaily.TestSupport;
import com.misatia.prettydaily.base.PrettyDailyApp;
import com.misatia.prettydaily.view.LoginDialog;
import com.misatia.prettydaily.view.RatingDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BlogWebViewActivityTest {
    @Rule
    public TestSupport server = new TestSupport();
    /**
     * Shared by the open calls inside one test, so the stall test's two opens go through the same
     * main screen; JUnit makes a new instance per test, so it starts as null.
     */
    private ContentActivity main;

    /** Opens the feed's row as a reader's tap does. */
    private BlogWebViewActivity open(int row) {
        if (main == null) main = TestSupport.startApp();
        ListView feed = ((PullToRefreshListView) main.findViewById(R.id.masonry_container)).getRefreshableView();
        // More than six rows must be loaded before tapping; open(0) taps adapter position 1.
        TestSupport.await(() -> feed.getAdapter().getCount() > 6);
        feed.getAdapter().getView(row + 1, null, feed).performClick();
        Intent article = shadowOf(main).getNextStartedActivity();
        BlogWebViewActivity activity = Robolectric.buildActivity(BlogWebViewActivity.class, article).setup().get();
        // A non-null share URL shows that the blog info request has returned and the article is
        // ready to test.
        TestSupport.await(() -> activity.shareUrl != null);
        return activity;
    }

    @Test
    public void articleLoadsWithItsHeaderAndMarginAndAnswersItsPage() {
        BlogWebViewActivity article = open(0);
        assertEquals("http://app.blogreader.example/read/b1", shadowOf(article.webView).getLastLoadedUrl());
        // The page request carries the device signature in the X-ALLOWED-DEVICE header.
        assertEquals(PrettyDailyApp.getDeviceSignature(), shadowOf(article.webView).getLastAdditionalHttpHeaders().get("X-ALLOWED-DEVICE"));
        FrameLayout container = article.findViewById(R.id.webview_container);
        assertEquals(PrettyDailyApp.dpToPx(48), ((RelativeLayout.LayoutParams) container.getLayoutParams()).topMargin);
        assertEquals("b1", server.standIn.content.lastRequest("blog/info").params.get("id"));
        // The desktop link is the article URL with desktop=1 appended.
        assertEquals("http://rose.blog.example/post/b1?desktop=1", article.desktopUrl);
        assertEquals("Rose 的美妝日記", article.blog.getBlogName());

        BlogWebViewActivity.WebAppInterface page = (BlogWebViewActivity.WebAppInterface)
                shadowOf(article.webView).getJavascriptInterface("MISATIA_APP");
        // selected_index 1 with a two-item img_list must reach the gallery intent unchanged: index
        // 1 and an array of length 2.
        page.showGallery("{\"selected_index\":1,\"img_list\":[\"http://img.photoblog.example/photos/b1.jpg\",\"http://img.photoblog.example/photos/b1_2.jpg\"]}");
        Intent gallery = shadowOf(article).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(1, gallery.getIntExtra("selected_index", 0));
        assertEquals(2, gallery.getStringArrayExtra("img_list").length);
        page.toast("已加入");
        assertEquals("已加入", ShadowToast.getTextOfLatestToast());
        page.openWeb("http://shop.example/");
        Intent outside = shadowOf(article).getNextStartedActivity();
        // Links the page asks to open outside leave as a browsable VIEW intent.
        assertTrue(outside.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals("http://shop.example/", outside.getDataString());
        page.assetJsReady();
        assertTrue(article.assetReady);

        // The page is marked finished first; after that, a link to another URL is intercepted
        // (true) and opened in BrowserActivity for a result, with the link as current_url.
        shadowOf(article.webView).getWebViewClient().onPageFinished(article.webView, article.currentUrl);
        assertTrue(shadowOf(article.webView).getWebViewClient().shouldOverrideUrlLoading(article.webView, "http://other.example/"));
        org.robolectric.shadows.ShadowActivity.IntentForResult link = shadowOf(article).getNextStartedActivityForResult();
        assertEquals(BrowserActivity.class.getName(), link.intent.getComponent().getClassName());
        assertEquals("http://other.example/", link.intent.getStringExtra("current_url"));
    }

    @Test
    public void bookmarkAndMenuAskForLoginThenReachTheServer() {
        BlogWebViewActivity article = open(0);
        article.findViewById(R.id.action_bar_bookmark_btn).performClick();
        // Logged out, the bookmark button only asks for login.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);

        String user = TestSupport.login();
        article.findViewById(R.id.action_bar_bookmark_btn).performClick();
        TestSupport.await(() -> "文章已放入「我的收藏」".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.standIn.content.userById(user).bookmarks.contains("b1"));
        // After a bookmark is added, the button shows the delete icon, and a second tap removes
        // the bookmark.
        assertEquals(R.drawable.favorite_delete, shadowOf(((android.widget.ImageView) article.findViewById(R.id.action_bar_bookmark_img)).getDrawable()).getCreatedFromResId());
        article.findViewById(R.id.action_bar_bookmark_btn).performClick();
        TestSupport.await(() -> "文章已從「我的收藏」中刪除".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.standIn.content.userById(user).bookmarks.isEmpty());

        // Menu ids used here: 2 follows the author, 3 unfollows, 4 shares, 6 copies the link, 7
        // opens the author page and 1 reloads the current URL.
        article.onMenuItemClick(new RoboMenuItem(2));
        TestSupport.await(() -> "開始關注「Rose」".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.standIn.content.userById(user).follows.contains("a1"));
        article.onMenuItemClick(new RoboMenuItem(3));
        TestSupport.await(() -> "取消關注「Rose」".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.standIn.content.userById(user).follows.isEmpty());

        article.onMenuItemClick(new RoboMenuItem(4));
        // The share action starts a chooser, so the share intent is read from inside its
        // EXTRA_INTENT.
        Intent share = shadowOf(article).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://app.sampledaily.example/s/b1", share.getStringExtra(Intent.EXTRA_TEXT));
        article.onMenuItemClick(new RoboMenuItem(6));
        ClipboardManager clipboard = (ClipboardManager) article.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://app.sampledaily.example/s/b1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        article.onMenuItemClick(new RoboMenuItem(7));
        assertEquals("a1", shadowOf(article).getNextStartedActivity().getStringExtra("author_id"));
        article.onMenuItemClick(new RoboMenuItem(1));
        assertEquals(article.currentUrl, shadowOf(article.webView).getLastLoadedUrl());
    }

    @Test
    public void twoStalledLoadsInARowShowTheHelpDialog() {
        open(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // One stalled load on its own shows no dialog.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        open(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        help.findViewById(R.id.dialog_button_positive).performClick();
        // A second stall in a row brings up the help dialog; its positive button opens the help
        // page through the application context.
        assertEquals("http://app.example/help/restart", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void backShowsTheRateReminderWhenItIsDue() {
        // A last reminder time of 0 makes the rate reminder due as soon as the reader is closed.
        RuntimeEnvironment.getApplication().getSharedPreferences("prettydaily", Context.MODE_PRIVATE)
                .edit().putLong("last_remind_rate", 0).apply();
        BlogWebViewActivity article = open(0);
        article.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof RatingDialog);
        rate.findViewById(R.id.dialog_button_third).performClick();
        // The third button finishes the reader and turns the reminder off.
        assertTrue(article.isFinishing());
        assertFalse(PrettyDailyApp.shouldShowRemindRate());
    }
}
