package com.misatia.prettydaily.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.misatia.prettydaily.TestSupport;
import com.misatia.prettydaily.TestSupport.Answer;
import com.misatia.prettydaily.api.request.NotifyStatusApi;
import com.misatia.prettydaily.base.PrettyDailyApp;
import com.misatia.prettydaily.model.Author;
import com.misatia.prettydaily.model.Blog;
import com.misatia.prettydaily.model.Campaign;
import com.misatia.prettydaily.model.Category;
import com.misatia.prettydaily.model.Tag;
import com.misatia.prettydaily.system.ArticleApi;
import com.misatia.prettydaily.system.FavoriteApi;
import com.misatia.prettydaily.system.LoginRequest;
import com.misatia.prettydaily.system.SystemApi;
import com.misatia.prettydaily.system.paging.ActivityListApi;
import com.misatia.prettydaily.system.paging.AuthorListApi;
import com.misatia.prettydaily.system.paging.BlogListApi;
import com.misatia.prettydaily.system.paging.PagingApi;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    @Rule
    public TestSupport server = new TestSupport();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Loads one more page and fails the test, showing the server message, unless the code is 0.
     * The cast assumes that list APIs answer with a map of named lists.
     */
    private static HashMap<String, Object> page(PagingApi api) {
        Answer answer = new Answer();
        api.loadNextPage(answer);
        assertEquals(answer.message, 0, answer.await());
        return (HashMap<String, Object>) answer.data;
    }

    /**
     * Each call consumes one more page, so two calls in a row return consecutive pages.
     */
    private static List<String> blogIds(PagingApi api) {
        List<String> ids = new ArrayList<String>();
        for (Blog blog : (ArrayList<Blog>) page(api).get("blog_list")) ids.add(blog.getBlogId());
        return ids;
    }

    /**
     * A single system-property call is expected to fill every PrettyDailyApp cache read below, not
     * just return the version block.
     */
    @Test
    public void systemPropertiesFillTheCaches() {
        Answer answer = new Answer();
        new SystemApi(activity).fetchSystemProperty(answer);
        assertEquals(0, answer.await());

        HashMap<String, Object> version = (HashMap<String, Object>) ((HashMap) answer.data).get("version");
        assertEquals("1.81", version.get("app_version"));
        assertEquals(Boolean.FALSE, version.get("is_need_update"));
        assertEquals("立即更新", version.get("button_primary"));
        assertEquals("1.81", ((HashMap) PrettyDailyApp.getCache("version")).get("latest_app_version"));
        ArrayList<Category> categories = (ArrayList<Category>) PrettyDailyApp.getCache("category");
        assertEquals("最新文章", categories.get(0).getName());
        assertTrue(categories.get(0).isSelected());
        assertEquals("blog/list", categories.get(1).getBlogApiUrl());
        assertEquals("2", categories.get(1).getBlogApiQuery().get("cat_id"));
        // Every tag group must carry sub-tags, though an empty tag list would pass this loop
        // without checking anything.
        for (Tag group : (ArrayList<Tag>) PrettyDailyApp.getCache("tag")) {
            assertFalse(group.getSubTags().isEmpty());
        }
        assertEquals(3, ((HashMap) PrettyDailyApp.getCache("activity")).get("count"));
        assertEquals(false, ((HashMap) PrettyDailyApp.getCache("notify")).get("status"));
        assertEquals(1, ((ArrayList) PrettyDailyApp.getCache("view_optimize")).size());
        assertEquals("blog/bookmark", ((ArrayList<Category>) PrettyDailyApp.getCache("bookmark_category")).get(0).getBlogApiUrl());
    }

    @Test
    public void blogListPagesEndWhereTheServerSays() {
        BlogListApi api = new BlogListApi(activity);
        api.setPath("blog/list");
        HashMap<String, Object> first = page(api);
        ArrayList<Blog> blogs = (ArrayList<Blog>) first.get("blog_list");
        assertEquals(6, blogs.size());
        assertEquals("b1", blogs.get(0).getBlogId());
        assertEquals("Rose", ((HashMap<String, Author>) first.get("author_map")).get("a1").getNickname());
        assertTrue(api.hasMorePages());
        // These two calls fetch pages two and three; after the short page of 2, hasMorePages turns
        // false.
        assertEquals(6, blogIds(api).size());
        assertEquals(2, blogIds(api).size());
        assertFalse(api.hasMorePages());
        // Asking past the end answers with code 100 instead of an empty page.
        Answer end = new Answer();
        api.loadNextPage(end);
        assertEquals(100, end.await());

        // reset starts over on the same path with new parameters
        api.reset();
        // putParam after reset narrows the same path, and all four matching blogs fit on one page.
        api.putParam("cat_id", "4");
        assertEquals(java.util.Arrays.asList("b5", "b6", "b11", "b12"), blogIds(api));
    }

    @Test
    public void blogListsByTagKeywordAuthorFeedAndBookmark() {
        BlogListApi api = new BlogListApi(activity);
        api.setPath("blog/tag");
        api.putParam("id", "t1");
        assertEquals(java.util.Arrays.asList("b1", "b8"), blogIds(api));
        // reset before each new path makes every list start from its first page.
        api.reset();
        api.setPath("blog/search");
        api.putParam("keywords", "京都");
        assertEquals(java.util.Arrays.asList("b6"), blogIds(api));
        api.reset();
        api.setPath("author/a3/blog");
        assertEquals(java.util.Arrays.asList("b5", "b11"), blogIds(api));
        api.reset();
        api.setPath("author/rss");
        // The rss path lists a feed by its URL; the feed's blogs come without entries in
        // author_map.
        api.putParam("url", "http://lily.diary.example/");
        HashMap<String, Object> feed = page(api);
        assertEquals(2, ((ArrayList) feed.get("blog_list")).size());
        assertTrue(((HashMap) feed.get("author_map")).isEmpty());

        api.reset();
        api.setPath("blog/bookmark");
        Answer loggedOut = new Answer();
        // Without a login, the bookmark list answers with code 10.
        api.loadNextPage(loggedOut);
        assertEquals(10, loggedOut.await());
        TestSupport.login();
        Answer add = new Answer();
        new ArticleApi(activity).addBookmark("b3", add);
        add.await();
        // reset starts the list over after the bookmark was added, so the fresh first page
        // contains b3.
        api.reset();
        assertEquals(java.util.Arrays.asList("b3"), blogIds(api));
    }

    @Test
    public void authorDirectoryFiltersAndCounts() {
        // Following a2 first gives the following count and the is_following filters below exactly
        // one author to find.
        TestSupport.login();
        Answer follow = new Answer();
        new FavoriteApi(activity).follow("a2", follow);
        assertEquals(0, follow.await());

        AuthorListApi api = new AuthorListApi(activity);
        api.setPath("author");
        // There are 7 authors in all and 6 on the first page; the totals are read after that page
        // has loaded.
        assertEquals(6, ((ArrayList) page(api).get("author_list")).size());
        assertEquals(7, api.getTotalItems());
        assertEquals(1, api.getTotalFollowing());
        api.reset();
        api.putParam("is_following", "1");
        ArrayList<Author> followed = (ArrayList<Author>) page(api).get("author_list");
        assertEquals("a2", followed.get(0).getAuthorId());
        assertTrue(followed.get(0).isFollowing());
        api.reset();
        api.putParam("is_following", "0");
        // is_following=0 leaves the 7 - 1 = 6 authors other than a2.
        assertEquals(6, ((ArrayList) page(api).get("author_list")).size());
        api.reset();
        api.putParam("keywords", "amy");
        assertEquals(1, ((ArrayList) page(api).get("author_list")).size());

        api.reset();
        // The match for lily comes back with author id -1 and the same feed URL as its homepage
        // that author/rss used above.
        api.setPath("author/global_search");
        api.putParam("keywords", "lily");
        Author feed = ((ArrayList<Author>) page(api).get("author_list")).get(0);
        assertEquals("-1", feed.getAuthorId());
        assertEquals("http://lily.diary.example/", feed.getHomepage());
        api.reset();
        api.putParam("keywords", "nobody");
        Answer none = new Answer();
        api.loadNextPage(none);
        // A search with no match answers 100, the same code as paging past the end.
        assertEquals(100, none.await());
    }

    @Test
    public void campaignList() {
        ActivityListApi api = new ActivityListApi(activity);
        api.setPath("activity/latest");
        ArrayList<Campaign> campaigns = (ArrayList<Campaign>) page(api).get("activity_list");
        assertEquals(3, campaigns.size());
        assertEquals("春季彩妝組送給你", campaigns.get(0).getTitle());
        assertFalse(api.hasMorePages());
    }

    @Test
    public void articleBookmarksFollowsAndSettingsAnswerTheirCodes() {
        String userId = TestSupport.login();
        assertEquals("APA91-test", server.standIn.content.userById(userId).deviceToken);
        assertEquals("1234", server.standIn.content.userById(userId).fbuid);
        Answer info = new Answer();
        new ArticleApi(activity).fetchInfo("b1", info);
        assertEquals(0, info.await());
        assertEquals("http://rose.blog.example/post/b1", ((Blog) ((HashMap) info.data).get("blog")).getUrl());
        assertEquals("Rose", ((Author) ((HashMap) info.data).get("author")).getNickname());

        ArticleApi articles = new ArticleApi(activity);
        FavoriteApi favorites = new FavoriteApi(activity);
        // The rows are add bookmark, remove bookmark, follow and unfollow, for blog b1 and author
        // a1; the columns are the first and second attempt.
        int[][] codes = new int[4][2];
        // Both adds and both follows run before any remove, so each second attempt finds the item
        // already present: 51 for a repeated bookmark, 41 for a repeated follow.
        for (int i = 0; i < 2; i++) {
            Answer add = new Answer(), remove = new Answer(), follow = new Answer(), unfollow = new Answer();
            articles.addBookmark("b1", add);
            codes[0][i] = add.await();
            favorites.follow("a1", follow);
            codes[2][i] = follow.await();
        }
        // Removing twice then gives 0 and 52, and unfollowing twice gives 0 and 42, once nothing
        // is left to remove.
        for (int i = 0; i < 2; i++) {
            Answer remove = new Answer(), unfollow = new Answer();
            articles.removeBookmark("b1", remove);
            codes[1][i] = remove.await();
            favorites.unfollow("a1", unfollow);
            codes[3][i] = unfollow.await();
        }
        assertEquals("[[0, 51], [0, 52], [0, 41], [0, 42]]", java.util.Arrays.deepToString(codes));

        Answer byUrl = new Answer();
        favorites.followById("http://lily.diary.example/", byUrl);
        assertEquals(0, byUrl.await());
        String newId = ((HashMap<String, String>) byUrl.data).get("author_id");
        assertTrue(server.standIn.content.userById(userId).follows.contains(newId));

        Answer notify = new Answer();
        // Turning notifications off must change both the server's user record and the local notify
        // cache.
        new NotifyStatusApi(activity).updateStatus(false, notify);
        assertEquals(0, notify.await());
        assertFalse(server.standIn.content.userById(userId).notify);
        assertEquals(false, ((HashMap) PrettyDailyApp.getCache("notify")).get("status"));
    }

    @Test
    public void unreachableOrBusyServerFailsWithItsCode() {
        server.standIn.content.setBusy(true);
        Answer busy = new Answer();
        new SystemApi(activity).fetchSystemProperty(busy);
        assertEquals(9998, busy.await());
        server.standIn.stop();
        Answer offline = new Answer();
        new SystemApi(activity).fetchSystemProperty(offline);
        assertEquals(9999, offline.await());
        assertNotNull(offline.message);
    }

    @Test
    public void cancelledCallbackHearsNothing() {
        Answer cancelled = new Answer();
        BlogListApi api = new BlogListApi(activity);
        api.setPath("blog/list");
        api.loadNextPage(cancelled);
        // Cancelling right after the request is sent marks the Answer done at once.
        cancelled.cancel();
        assertTrue(cancelled.isDone());
        Answer next = new Answer();
        api.loadNextPage(next);
        next.await();
        TestSupport.await(() -> server.standIn.content.requests.size() == 2);
        assertEquals(-1, cancelled.code);
    }
}
