/*
 * Tests the screen for adding a blog by hand: typing runs a delayed search of the global author
 * directory, scrolling loads the next page, a miss shows an explanatory message, clearing the box
 * empties the results, and a result row either opens the author page or follows the feed. The
 * search timing is driven by idling the main looper.
 */
package com.misatia.prettydaily.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.misatia.prettydaily.R;
import com.misatia.prettydaily.TestSupport;
import com.misatia.prettydaily.model.Author;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AddBlogByHandTest {
    @Rule
    public TestSupport server = new TestSupport();

    /**
     * The user is logged in and the app started before the search screen is built, because
     * following a feed needs a session.
     */
    private static SearchCustomAuthorActivity open() {
        TestSupport.login();
        TestSupport.startApp();
        return Robolectric.buildActivity(SearchCustomAuthorActivity.class).setup().get();
    }

    /** Types into the box and lets the typing pause pass. */
    private static void type(SearchCustomAuthorActivity screen, String text) {
        screen.searchBox.setText(text);
        // 800 ms is exactly the pause the search waits for: the test below shows no request at 799
        // ms and one request after 1 more ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
    }

    private static void found(SearchCustomAuthorActivity screen, int rows) {
        // Both conditions are needed: the row count alone could match while a page load is still
        // running.
        TestSupport.await(() -> screen.adapter.getCount() == rows && !screen.loading);
    }

    @Test
    public void typingSearchesTheGlobalDirectoryAndPages() {
        SearchCustomAuthorActivity screen = open();
        type(screen, "ab");
        // Two characters are not enough to search, even after the full pause.
        assertEquals(0, server.standIn.content.count("author/global_search"));
        screen.searchBox.setText("blog.example");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(799));
        assertEquals(0, server.standIn.content.count("author/global_search"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        found(screen, 6);
        assertEquals("blog.example", server.standIn.content.lastRequest("author/global_search").params.get("keywords"));
        ListView list = screen.resultList.getRefreshableView();
        // Arguments are first visible 1, visible count 6, total 8, which reaches the end of the
        // list and loads the next page; it adds one row, and the footer then reports that nothing
        // more is available.
        screen.onScroll(list, 1, 6, 8);
        found(screen, 7);
        assertEquals("沒有更多了", ((TextView) list.findViewById(R.id.list_footer_text)).getText().toString());

        type(screen, "找不到的部落格");
        // For a keyword with no matches, the empty message quotes the keyword and the adapter is
        // left empty.
        TestSupport.await(() -> screen.emptyText.getVisibility() == View.VISIBLE);
        assertEquals("找不到「找不到的部落格」\n請嘗試輸入完整網址", screen.emptyText.getText().toString());
        assertEquals(0, screen.adapter.getCount());

        type(screen, "blog.example");
        found(screen, 6);
        // Clearing the box hides the results and empties the adapter at once, without waiting for
        // the pause.
        screen.searchBox.setText("");
        assertEquals(View.GONE, screen.resultContainer.getVisibility());
        assertEquals(0, screen.adapter.getCount());
    }

    @Test
    public void aRowOpensTheAuthorAndFollowingAFeedGivesItsNewId() {
        SearchCustomAuthorActivity screen = open();
        type(screen, "Lily");
        found(screen, 1);
        ListView list = screen.resultList.getRefreshableView();
        list.performItemClick(null, 1, 0);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(AuthorBlogActivity.class.getName(), page.getComponent().getClassName());
        // The author page gets id -1; the feed only has a real id after it is followed below.
        assertEquals("-1", page.getStringExtra("author_id"));
        assertTrue(page.getBooleanExtra("is_show_special_follow_btn", false));

        Author feed = (Author) screen.adapter.getItem(1);
        screen.adapter.getView(0, null, list).findViewById(R.id.list_author_follow_btn).performClick();
        // Follow state 1 means the follow request has returned; the server must have been sent the
        // feed's homepage, and the feed must now carry a new id.
        TestSupport.await(() -> feed.getFollowBtnState() == 1);
        assertEquals(server.standIn.content.lastRequest("author/follow_url").params.get("url"), feed.getHomepage());
        assertTrue(feed.getAuthorId().startsWith("a"));
    }
}
