package com.misatia.prettydaily.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.misatia.prettydaily.R;
import com.misatia.prettydaily.TestSupport;
import com.misatia.prettydaily.base.PrettyDailyApp;
import com.misatia.prettydaily.model.Blog;
import com.misatia.prettydaily.view.QImageViewTouch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReadingScreensTest {
    /**
     * JUnit needs a rule field to be public; the same instance exposes standIn.content, which the
     * search test reads to confirm a request reached the server.
     */
    @Rule
    public TestSupport server = new TestSupport();

    @Test
    public void galleryLoadsEachPageThroughThePagerCacheAndCountsPages() {
        // The first address is expected to load and the second to fail, so one gallery covers both
        // outcomes.
        String photo = "http://img.photoblog.example/photos/b1_n.jpg";
        Intent intent = new Intent().putExtra("selected_index", 0)
                .putExtra("img_list", new String[]{photo, "http://img.photoblog.example/photos/gone.jpg"});
        ActivityController<ImagePagerActivity> controller = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup();
        ImagePagerActivity gallery = controller.get();
        // The first photo's bitmap appearing in the pager cache marks its load as finished.
        TestSupport.await(() -> PrettyDailyApp.getPagerImageCache().getBitmap(photo) != null);
        // The condition is already true, so this call only gives await its turn before the view
        // checks below.
        TestSupport.await(() -> true);
        View first = gallery.pager.getChildAt(0);
        // After a successful load the background placeholder view is hidden.
        assertEquals(View.GONE, first.findViewById(R.id.bg_image).getVisibility());
        QImageViewTouch image = first.findViewById(R.id.image);
        assertNotNull(image.getDrawable());

        // Passing false skips the smooth scroll, so page 1 becomes current at once.
        gallery.pager.setCurrentItem(1, false);
        TestSupport.await(() -> true);
        // The page toast shows a one-based position over the total, so index 1 of two pages reads
        // "2 / 2".
        assertEquals("2 / 2", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        View second = gallery.pager.getChildAt(1);
        // The failed photo must end with the error drawable in its background view; the shadow
        // reports the resource id the drawable was built from.
        TestSupport.await(() -> shadowOf(((ImageView) second.findViewById(R.id.bg_image)).getDrawable())
                .getCreatedFromResId() == R.drawable.image_error);

        // Finishing the gallery is expected to drop its photos from the pager cache, so that cache
        // lasts only as long as the gallery.
        gallery.finish();
        assertNull(PrettyDailyApp.getPagerImageCache().getBitmap(photo));
    }

    @Test
    public void browserOpensTypedAddressesAndFollowsItsButtons() {
        Intent intent = new Intent().putExtra("current_url", "http://shop.example/a");
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        assertEquals("http://shop.example/a", shadowOf(browser.webView).getLastLoadedUrl());
        browser.titleView.setText("news.example/today");
        browser.titleView.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("http://news.example/today", shadowOf(browser.webView).getLastLoadedUrl());

        // The shadow WebView answers canGoBack only as told, so it is set before the back button
        // is pressed.
        shadowOf(browser.webView).setCanGoBack(true);
        browser.findViewById(R.id.webview_prev_page_btn).performClick();
        assertEquals(1, shadowOf(browser.webView).getGoBackInvocations());
        browser.findViewById(R.id.webview_refresh_btn).performClick();
        assertEquals(1, shadowOf(browser.webView).getReloadInvocations());
        // A started page sets loading; pressing refresh while loading stops the page instead of
        // reloading, so the reload count stays at 1.
        shadowOf(browser.webView).getWebViewClient().onPageStarted(browser.webView, "http://news.example/today", null);
        assertTrue(browser.loading);
        browser.findViewById(R.id.webview_refresh_btn).performClick();
        assertFalse(browser.loading);
        assertEquals(1, shadowOf(browser.webView).getReloadInvocations());
        // Progress 100 ends the load; the more button then hands the address the browser was
        // opened with, not the typed one, to another activity.
        shadowOf(browser.webView).getWebChromeClient().onProgressChanged(browser.webView, 100);
        browser.findViewById(R.id.webview_more_btn).performClick();
        assertEquals("http://shop.example/a", shadowOf(browser).getNextStartedActivity().getDataString());

        View navBar = browser.findViewById(R.id.webview_nav_bar);
        // Scrolling down 300 pixels slides the nav bar down by its full height; idling one second
        // lets the animation settle before the translation is read.
        browser.webView.scrollTo(0, 300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(navBar.getHeight(), (int) navBar.getTranslationY());
        // Scrolling back up to 100 brings the bar fully back to a translation of 0.
        browser.webView.scrollTo(0, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, (int) navBar.getTranslationY());

        // A load error such as host lookup failure opens a dialog whose content text says the
        // address could not be opened.
        shadowOf(browser.webView).getWebViewClient().onReceivedError(browser.webView, -2, "host lookup", "http://x.example/");
        assertEquals(":( 打不開網址", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
    }

    /**
     * Collects the Blog ids shown in the search list, in adapter order, skipping items that are
     * not Blog. The list is cleared on every poll so a retry never keeps ids from an earlier pass,
     * and the wait ends once exactly count ids are present.
     */
    private static List<String> results(SearchBlogActivity search, int count) {
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.masonry_container)).getRefreshableView();
        List<String> ids = new ArrayList<String>();
        TestSupport.await(() -> {
            ids.clear();
            // The adapter can still be null before the first result arrives, so it is checked on
            // each pass.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (list.getAdapter().getItem(i) instanceof Blog) ids.add(((Blog) list.getAdapter().getItem(i)).getBlogId());
            }
            return ids.size() == count;
        });
        return ids;
    }

    @Test
    public void blogSearchByKeywordOrTagAndAgainFromItsBox() {
        PrettyDailyApp.setCacheLoaded(true);
        SearchBlogActivity byTag = Robolectric.buildActivity(SearchBlogActivity.class,
                new Intent().putExtra("tag_id", "t1").putExtra("tag_name", "彩妝")).setup().get();
        // A tag_id extra makes the screen search by tag; the expected ids are in the order the
        // adapter holds them.
        assertEquals("[b1, b8]", results(byTag, 2).toString());

        SearchBlogActivity search = Robolectric.buildActivity(SearchBlogActivity.class,
                new Intent().putExtra("keywords", "京都")).setup().get();
        assertEquals("[b6]", results(search, 1).toString());
        // An empty box with the search action shows a prompt toast instead of searching.
        search.searchBox.setText("");
        search.searchBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("請輸入關鍵字", ShadowToast.getTextOfLatestToast());
        search.searchBox.setText("保養");
        search.searchBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("[b2, b10]", results(search, 2).toString());
        assertNotNull(server.standIn.content.lastRequest("blog/search"));
    }
}
