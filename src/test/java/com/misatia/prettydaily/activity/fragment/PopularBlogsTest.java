/*
 * Tests the popular blogs screen, opened from entry 1 of the left menu, and the author search
 * screen. The list pages and refreshes, opens an author's page, and filters by followed or not
 * followed through its tab bar. Tab labels show counts that change after a follow, and the chosen
 * filter must survive recreation. Logged-out taps open the LoginDialog. Author search waits for a
 * pause in typing, hides the keyboard on a list touch, and clears the box after a follow.
 */
package com.misatia.prettydaily.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.misatia.prettydaily.R;
import com.misatia.prettydaily.TestSupport;
import com.misatia.prettydaily.activity.AuthorBlogActivity;
import com.misatia.prettydaily.activity.ContentActivity;
import com.misatia.prettydaily.activity.SearchAuthorActivity;
import com.misatia.prettydaily.activity.SearchCustomAuthorActivity;
import com.misatia.prettydaily.model.Author;
import com.misatia.prettydaily.view.LoginDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PopularBlogsTest {
    @Rule
    public TestSupport server = new TestSupport();

    /** Starts the app and opens "人氣部落格" from the left menu. */
    private static SearchAuthorFragment open(ContentActivity main) {
        ((ListView) main.findViewById(R.id.global_left_menu_list)).performItemClick(null, 1, 0);
        TestSupport.await(() -> true);
        SearchAuthorFragment blogs = (SearchAuthorFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        loaded(blogs, 6);
        return blogs;
    }

    private static void loaded(SearchAuthorFragment blogs, int rows) {
        // loading must be false too, so a count seen before the page finishes is not accepted.
        TestSupport.await(() -> blogs.adapter.getCount() == rows && !blogs.loading);
    }

    private static String tab(SearchAuthorFragment blogs, int id) {
        return ((TextView) blogs.tabBar.findViewById(id)).getText().toString();
    }

    @Test
    public void allAuthorsPageRefreshAndOpenTheirPage() {
        ContentActivity main = TestSupport.startApp();
        SearchAuthorFragment blogs = open(main);
        // The all tab counts 7 authors while the first page shows only 6.
        assertEquals("全部(7)", tab(blogs, R.id.list_author_tab_all_text));
        // First visible 1, 6 visible, 8 total reaches the end, so the next page loads and the
        // seventh author fills the list.
        blogs.onScroll(blogs.listView.getRefreshableView(), 1, 6, 8);
        loaded(blogs, 7);
        assertEquals("沒有更多了", blogs.footerText.getText().toString());

        long pages = server.standIn.content.count("author");
        // Refresh goes back to the first page of 6 and sends exactly one more author request.
        blogs.onRefresh(blogs.listView);
        loaded(blogs, 6);
        assertEquals(pages + 1, server.standIn.content.count("author"));

        blogs.onItemClick(1);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(AuthorBlogActivity.class.getName(), page.getComponent().getClassName());
        // The intent carries the id of the author at the clicked position.
        assertEquals(((Author) blogs.adapter.getItem(1)).getAuthorId(), page.getStringExtra("author_id"));

        blogs.tabBar.findViewById(R.id.list_author_tab_search).performClick();
        assertEquals(SearchAuthorActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedOutReaderIsAskedToLogInForFollowTabsAndAddingABlog() {
        SearchAuthorFragment blogs = open(TestSupport.startApp());
        blogs.tabBar.getFollowingBtn().performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        // A logged-out tap on the following tab leaves followingFilter at -1.
        assertEquals(-1, blogs.followingFilter);
        // Clearing the dialogs makes sure the next assertion sees the dialog opened by the footer
        // button.
        ShadowDialog.reset();
        blogs.footerButton.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
    }

    @Test
    public void followTabsFilterAndFollowsUpdateCountsAndRows() {
        TestSupport.login();
        ContentActivity main = TestSupport.startApp();
        SearchAuthorFragment blogs = open(main);
        assertEquals("已關注(0)", tab(blogs, R.id.list_author_tab_following_text));
        Author first = (Author) blogs.adapter.getItem(1);
        blogs.adapter.getView(0, null, blogs.listView.getRefreshableView()).findViewById(R.id.list_author_follow_btn).performClick();
        // One follow moves the counts from 0 and 7 to 1 and 6, and the item's follow state becomes
        // 1.
        TestSupport.await(() -> blogs.followingCount == 1);
        assertEquals("已關注(1)", tab(blogs, R.id.list_author_tab_following_text));
        assertEquals("未關注(6)", tab(blogs, R.id.list_author_tab_not_following_text));
        assertEquals(1, first.getFollowBtnState());

        // The followed filter sends is_following "1" and the not-followed filter sends "0".
        blogs.tabBar.getFollowingBtn().performClick();
        loaded(blogs, 1);
        assertEquals("1", server.standIn.content.lastRequest("author").params.get("is_following"));
        blogs.tabBar.getNotFollowingBtn().performClick();
        loaded(blogs, 6);
        assertEquals("0", server.standIn.content.lastRequest("author").params.get("is_following"));

        // Once logged in, the footer button opens the custom author search instead of the login
        // prompt.
        blogs.footerButton.performClick();
        assertEquals(SearchCustomAuthorActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theChosenTabSurvivesRecreation() {
        TestSupport.login();
        TestSupport.startApp();
        // A separate controller-built activity is used so it can be recreated.
        ActivityController<ContentActivity> controller = Robolectric.buildActivity(ContentActivity.class).setup();
        SearchAuthorFragment blogs = open(controller.get());
        blogs.tabBar.getNotFollowingBtn().performClick();
        // After recreation the filter comes back as 2, the not-followed tab, which is selected
        // again and requests is_following "0".
        controller.recreate();
        SearchAuthorFragment restored = (SearchAuthorFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        loaded(restored, 6);
        assertEquals(2, restored.followingFilter);
        assertTrue(restored.tabBar.getNotFollowingBtn().isSelected());
        assertEquals("0", server.standIn.content.lastRequest("author").params.get("is_following"));
    }

    @Test
    public void authorSearchSearchesAfterAPauseAndAFollowClearsIt() {
        TestSupport.login();
        TestSupport.startApp();
        SearchAuthorActivity search = Robolectric.buildActivity(SearchAuthorActivity.class).setup().get();
        SearchAuthorResultFragment results = (SearchAuthorResultFragment) search.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        loaded(results, 6);
        EditText box = search.findViewById(R.id.action_bar_search_box);
        box.setText("Rose");
        // At 700 ms after typing no keyword request has been sent; at 800 ms it has, so the search
        // delay lies between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(null, server.standIn.content.lastRequest("author").params.get("keywords"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        loaded(results, 1);
        assertEquals("Rose", server.standIn.content.lastRequest("author").params.get("keywords"));

        InputMethodManager keyboard = (InputMethodManager) search.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(box, 0);
        ListView list = results.listView.getRefreshableView();
        // A touch near the list's bottom edge must hide the soft keyboard.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, list.getHeight() - 5, 0));
        assertFalse(shadowOf(keyboard).isSoftInputVisible());

        // Following a result clears the box, and after another pause the unfiltered list of 6
        // loads with no keywords.
        results.adapter.getView(0, null, results.listView.getRefreshableView()).findViewById(R.id.list_author_follow_btn).performClick();
        TestSupport.await(() -> box.getText().length() == 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        loaded(results, 6);
        assertEquals(null, server.standIn.content.lastRequest("author").params.get("keywords"));
    }
}
