package com.misatia.prettydaily.activity.feed.masonry.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.misatia.prettydaily.R;
import com.misatia.prettydaily.TestSupport;
import com.misatia.prettydaily.activity.ActivityLauncher;
import com.misatia.prettydaily.activity.AuthorBlogActivity;
import com.misatia.prettydaily.activity.ContentActivity;
import com.misatia.prettydaily.activity.fragment.blog.AuthorBlogFragment;
import com.misatia.prettydaily.base.PrettyDailyApp;
import com.misatia.prettydaily.model.Author;
import com.misatia.prettydaily.view.FollowButton;
import com.misatia.prettydaily.view.LoginDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AuthorPageTest {
    @Rule
    public TestSupport server = new TestSupport();

    /** Opens the author's page the way the app does and waits for its blogs. */
    private static AuthorBlogActivity open(ContentActivity main, Author author, int blogs) {
        ActivityLauncher.openAuthorBlog(main, author);
        AuthorBlogActivity page = Robolectric.buildActivity(AuthorBlogActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        AuthorBlogListFragment list = list(page);
        // reloading is checked too, so a count that matches during a refresh is not taken as done.
        TestSupport.await(() -> list.adapter != null && list.adapter.getCount() == blogs && !list.reloading);
        return page;
    }

    private static AuthorBlogListFragment list(AuthorBlogActivity page) {
        return (AuthorBlogListFragment) page.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static FollowButton followButton(AuthorBlogActivity page) {
        // The follow button is expected to be the first child of the action bar's right button
        // container.
        return (FollowButton) ((LinearLayout) page.findViewById(R.id.action_bar_right_btn_container)).getChildAt(0);
    }

    private static String label(FollowButton button) {
        return ((TextView) button.findViewById(R.id.follow_btn_text)).getText().toString();
    }

    @Test
    public void authorPageListsTheBlogsAndFollowsAndUnfollows() {
        String userId = TestSupport.login();
        AuthorBlogActivity page = open(TestSupport.startApp(), new Author("a1", "Rose", "Rose 的美妝日記"), 2);
        assertEquals("Rose 的美妝日記", ((TextView) page.findViewById(R.id.action_bar_title)).getText().toString());
        assertEquals(1, server.standIn.content.count("author/a1/blog"));

        FollowButton follow = followButton(page);
        assertEquals("關注", label(follow));
        // Right after the click the label shows a pending mark starting with "○"; it turns to the
        // followed text only once the server answers.
        follow.performClick();
        assertTrue(label(follow).startsWith("○"));
        TestSupport.await(() -> label(follow).equals("已關注"));
        assertTrue(server.standIn.content.userById(userId).follows.contains("a1"));
        follow.performClick();
        TestSupport.await(() -> label(follow).equals("關注"));
        assertTrue(server.standIn.content.userById(userId).follows.isEmpty());
    }

    @Test
    public void followFailuresRevertExceptAlreadyFollowing() {
        String userId = TestSupport.login();
        FollowButton follow = followButton(open(TestSupport.startApp(), new Author("a2", "小米", "小米穿搭誌"), 2));
        // failNext makes the next follow request return 500 with that message; the toast shows the
        // server's message and the label goes back to unfollowed.
        server.standIn.content.failNext("author/follow", 500, "伺服器忙碌");
        follow.performClick();
        TestSupport.await(() -> "伺服器忙碌".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("關注", label(follow));

        // When the server already lists the author as followed, the click still ends in the
        // followed state.
        server.standIn.content.userById(userId).follows.add("a2");
        follow.performClick();
        TestSupport.await(() -> label(follow).equals("已關注"));
    }

    @Test
    public void loggedOutReaderIsAskedToLogInAndTheMasonryLayoutShowsTheSameBlogs() {
        // Layout type 1 makes the page use the masonry AuthorBlogFragment.
        PrettyDailyApp.setLayoutViewType(1);
        AuthorBlogActivity page = open(TestSupport.startApp(), new Author("a3", "Amy", "Amy 吃遍台北"), 2);
        assertTrue(list(page) instanceof AuthorBlogFragment);
        // A logged-out tap only opens the LoginDialog; no follow request is sent.
        followButton(page).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        assertEquals(0, server.standIn.content.count("author/follow"));
    }

    @Test
    public void anAuthorKnownOnlyByItsFeedListsTheFeedsBlogs() {
        // Author id "-1" with a feed address makes the page load its blogs through author/rss with
        // that address as url.
        AuthorBlogActivity page = open(TestSupport.startApp(),
                new Author("-1", "Lily", "Lily 的日記", "http://lily.diary.example/"), 2);
        assertEquals("http://lily.diary.example/", server.standIn.content.lastRequest("author/rss").params.get("url"));
        AuthorBlogListFragment list = list(page);
        assertEquals("Lily", ((TextView) list.adapter.getView(0, null, list.listView.getRefreshableView())
                .findViewById(R.id.blog_author_name)).getText().toString());
    }
}
