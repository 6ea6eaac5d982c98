package com.misatia.prettydaily.activity.feed.masonry.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.misatia.prettydaily.R;
import com.misatia.prettydaily.TestSupport;
import com.misatia.prettydaily.activity.AuthorBlogActivity;
import com.misatia.prettydaily.activity.ContentActivity;
import com.misatia.prettydaily.activity.feed.masonry.MasonryArticleFragment;
import com.misatia.prettydaily.activity.fragment.SearchAuthorFragment;
import com.misatia.prettydaily.base.PrettyDailyApp;
import com.misatia.prettydaily.model.Blog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArticleFeedTest {
    @Rule
    public TestSupport server = new TestSupport();

    private static MasonryListFragment feed(ContentActivity main) {
        return (MasonryListFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private long requests(String path) {
        return server.standIn.content.count(path);
    }

    private static void loaded(MasonryListFragment feed, int blogs) {
        // Both flags are checked so that a matching count seen while a load is still running is
        // not taken as finished.
        TestSupport.await(() -> feed.adapter != null && feed.adapter.getCount() == blogs && !feed.reloading && !feed.loadingMore);
    }

    private static void scrollToEnd(MasonryListFragment feed) {
        ListView list = feed.listView.getRefreshableView();
        // The last visible row equals the total, which the feed treats as the end of the list;
        // with 6 rows this is onScroll(list, 0, 6, 6).
        feed.onScroll(list, 0, list.getCount(), list.getCount());
    }

    @Test
    public void feedPagesUntilTheEndAndRowsShowTheirBlogs() {
        ContentActivity main = TestSupport.startApp();
        MasonryListFragment feed = feed(main);
        // Pages arrive as 6, then 12, then 14 rows; the short last page makes the footer report
        // that nothing more is left.
        loaded(feed, 6);
        assertEquals(0, feed.topBar.getSelectedIndex());
        scrollToEnd(feed);
        loaded(feed, 12);
        scrollToEnd(feed);
        loaded(feed, 14);
        assertEquals("沒有更多了", feed.footerText.getText().toString());
        // One more scroll at the end must not send another blog/list request.
        long pages = requests("blog/list");
        scrollToEnd(feed);
        TestSupport.await(() -> true);
        assertEquals(pages, requests("blog/list"));

        ListView list = feed.listView.getRefreshableView();
        // A null convertView makes the adapter inflate a fresh row to inspect.
        View first = feed.adapter.getView(0, null, list);
        assertEquals("春季粉嫩唇彩大比拼", ((TextView) first.findViewById(R.id.blog_title)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.blog_recent).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.blog_video).getVisibility());
        assertEquals("Rose", ((TextView) first.findViewById(R.id.blog_author_name)).getText().toString());
        assertEquals(View.VISIBLE, feed.adapter.getView(2, null, list).findViewById(R.id.blog_video).getVisibility());
        first.findViewById(R.id.blog_author).performClick();
        Intent author = shadowOf(main).getNextStartedActivity();
        assertEquals(AuthorBlogActivity.class.getName(), author.getComponent().getClassName());
        assertEquals("a1", author.getStringExtra("author_id"));
    }

    @Test
    public void tabsAndPullToRefreshLoadTheirCategory() {
        ContentActivity main = TestSupport.startApp();
        MasonryListFragment feed = feed(main);
        loaded(feed, 6);
        feed.topBar.setSelectedTab(3);
        loaded(feed, 4);
        // Tab index 3 is expected to request cat_id "4" in this data.
        assertEquals("4", server.standIn.content.lastRequest("blog/list").params.get("cat_id"));
        assertEquals("b5", ((Blog) feed.adapter.getItem(0)).getBlogId());
        long loads = requests("blog/list");
        // The wait for a higher request count comes first, because the old 4 rows would already
        // satisfy loaded.
        feed.onRefresh(feed.listView);
        TestSupport.await(() -> requests("blog/list") > loads);
        loaded(feed, 4);
    }

    @Test
    public void layoutButtonSwitchesBetweenListAndMasonryKeepingTheCategory() {
        ContentActivity main = TestSupport.startApp();
        MasonryListFragment feed = feed(main);
        loaded(feed, 6);
        feed.topBar.setSelectedTab(2);
        loaded(feed, 4);
        // The layout button swaps in a MasonryArticleFragment that keeps the chosen category; the
        // masonry row's first child is the blog image.
        main.findViewById(R.id.action_bar_change_layout_btn).performClick();
        TestSupport.await(() -> true);
        MasonryListFragment masonry = feed(main);
        assertTrue(masonry instanceof MasonryArticleFragment);
        assertTrue(masonry.masonry);
        assertEquals("時尚穿搭", masonry.getSelectedCategory().getName());
        loaded(masonry, 4);
        assertEquals(R.id.blog_image, ((ViewGroup) masonry.adapter.getView(0, null, masonry.listView.getRefreshableView())).getChildAt(0).getId());

        main.findViewById(R.id.action_bar_change_layout_btn).performClick();
        TestSupport.await(() -> true);
        assertEquals(MasonryListFragment.class, feed(main).getClass());
        assertEquals("時尚穿搭", feed(main).getSelectedCategory().getName());
        // Switching back is expected to leave the default-layout setting on.
        assertTrue(PrettyDailyApp.isDefaultLayout());
    }

    @Test
    public void readersOfTenArticlesSeeTheBannerAndAnEmptyFollowTabLeadsToPopularBlogs() {
        // Eleven blogs are marked read, more than the ten the banner needs according to the test
        // name.
        for (int i = 0; i < 11; i++) PrettyDailyApp.markBlogRead("read" + i);
        TestSupport.login();
        ContentActivity main = TestSupport.startApp();
        MasonryListFragment feed = feed(main);
        TestSupport.await(() -> feed.forceFollowButton.getVisibility() == View.VISIBLE);
        assertEquals("我的關注", feed.getSelectedCategory().getName());
        assertEquals(1, feed.adContainer.getChildCount());
        // With the follow tab empty, the force-follow button replaces the feed with the author
        // search fragment.
        feed.forceFollowButton.performClick();
        TestSupport.await(() -> true);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SearchAuthorFragment);
    }
}
