package com.misatia.prettydaily.activity.feed.masonry.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import com.misatia.prettydaily.R;
import com.misatia.prettydaily.TestSupport;
import com.misatia.prettydaily.activity.ContentActivity;
import com.misatia.prettydaily.activity.feed.masonry.MasonryBookmarkFragment;
import com.misatia.prettydaily.base.PrettyDailyApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {
    @Rule
    public TestSupport server = new TestSupport();

    /** Opens "我的收藏" from the left menu. */
    private static BookmarkListFragment open(ContentActivity main) {
        ((ListView) main.findViewById(R.id.global_left_menu_list)).performItemClick(null, 2, 0);
        TestSupport.await(() -> true);
        return (BookmarkListFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static void loaded(BookmarkListFragment bookmarks, int blogs) {
        // reloading is checked as well, so a tab switch is finished only when its own load ends.
        TestSupport.await(() -> bookmarks.adapter.getCount() == blogs && !bookmarks.reloading);
    }

    @Test
    public void bookmarkedBlogsShowUnderTheirCategoryTabs() {
        String user = TestSupport.login();
        server.standIn.content.userById(user).bookmarks.add("b1");
        server.standIn.content.userById(user).bookmarks.add("b3");
        ContentActivity main = TestSupport.startApp();
        BookmarkListFragment bookmarks = open(main);
        loaded(bookmarks, 2);
        assertEquals("blog/bookmark", server.standIn.content.lastRequest("blog/bookmark").path);
        // The tab strip is the first child of the HorizontalScrollView that is topBar's second
        // child; tab 0 is the all-categories tab.
        ViewGroup tabs = (ViewGroup) ((HorizontalScrollView) bookmarks.topBar.getChildAt(1)).getChildAt(0);
        assertEquals("全部", ((TextView) tabs.getChildAt(0)).getText().toString());
        tabs.getChildAt(1).performClick();
        loaded(bookmarks, 1);
        // The cat_id sent must match the query of the category at the tapped tab's index.
        assertEquals(bookmarks.categories.get(1).getBlogApiQuery().get("cat_id"),
                server.standIn.content.lastRequest("blog/bookmark").params.get("cat_id"));

        // Tab 3 holds no bookmarks, so the back text becomes visible with the no-articles message.
        tabs.getChildAt(3).performClick();
        TestSupport.await(() -> bookmarks.backText.getVisibility() == View.VISIBLE);
        assertEquals("沒有相關文章", bookmarks.backText.getText().toString());
    }

    @Test
    public void theMasonryLayoutShowsTheBookmarksAsCards() {
        String user = TestSupport.login();
        server.standIn.content.userById(user).bookmarks.add("b2");
        PrettyDailyApp.setLayoutViewType(1);
        BookmarkListFragment bookmarks = open(TestSupport.startApp());
        assertTrue(bookmarks instanceof MasonryBookmarkFragment);
        loaded(bookmarks, 1);
    }
}
