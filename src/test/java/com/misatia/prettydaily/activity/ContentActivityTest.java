/*
 * Covers the main screen: the left menu's seven entries, tag and keyword search in the right menu,
 * the order in which back presses close menus and exit, relaunch after inactivity, and ad startup.
 * choose is package-visible and static so other tests can open menu entries the same way.
 */
package com.misatia.prettydaily.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.misatia.prettydaily.R;
import com.misatia.prettydaily.TestSupport;
import com.misatia.prettydaily.activity.feed.masonry.list.MasonryListFragment;
import com.misatia.prettydaily.activity.fragment.ActivityListFragment;
import com.misatia.prettydaily.activity.fragment.SearchAuthorFragment;
import com.misatia.prettydaily.base.PrettyDailyApp;
import com.misatia.prettydaily.view.LoginDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ContentActivityTest {
    @Rule
    public TestSupport server = new TestSupport();

    /**
     * entry is the list position in the left menu; the item click is sent with a null view.
     */
    static void choose(ContentActivity main, int entry) {
        ListView menu = main.findViewById(R.id.global_left_menu_list);
        menu.performItemClick(null, entry, 0);
        TestSupport.await(() -> true);
    }

    private static String title(ContentActivity main) {
        return ((TextView) main.findViewById(R.id.action_bar_title)).getText().toString();
    }

    @Test
    public void leftMenuEntriesRunTheirActions() {
        ContentActivity main = TestSupport.startApp();
        assertEquals("閱讀文章", title(main));
        assertTrue(main.currentFragment instanceof MasonryListFragment);
        TextView bubble = main.findViewById(R.id.action_bar_nav_bubble);
        // The navigation bubble starts at 3 and is hidden once entry 3, the activity list, has
        // been opened.
        assertEquals("3", bubble.getText().toString());

        choose(main, 1);
        assertTrue(main.currentFragment instanceof SearchAuthorFragment);
        assertEquals("人氣部落格", title(main));
        assertEquals(View.VISIBLE, main.addAuthorButton.getVisibility());

        choose(main, 2);
        // Entry 2 while logged out only raises the login dialog and keeps the current fragment.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        assertTrue(main.currentFragment instanceof SearchAuthorFragment);

        choose(main, 3);
        assertTrue(main.currentFragment instanceof ActivityListFragment);
        assertEquals(View.GONE, bubble.getVisibility());

        choose(main, 4);
        // Activity checking is off by default, so the fan-page entry starts its app-scheme link
        // without any handler registered.
        assertEquals("fb://page/000000000000000", shadowOf(main).getNextStartedActivity().getDataString());
        choose(main, 5);
        Intent help = shadowOf(main).getNextStartedActivity();
        assertEquals("feedback-site.example", help.getData().getHost());
        // The help link carries the device signature as device_id.
        assertEquals(PrettyDailyApp.getDeviceSignature(), help.getData().getQueryParameter("device_id"));
        choose(main, 6);
        assertEquals(UserSettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        choose(main, 0);
        assertTrue(main.currentFragment instanceof MasonryListFragment);
        assertEquals("閱讀文章", title(main));
    }

    @Test
    public void rightMenuSearchesByTagOrKeyword() {
        ContentActivity main = TestSupport.startApp();
        ListView groups = main.findViewById(R.id.global_right_menu_parent_tag_listView);
        ListView tags = main.findViewById(R.id.global_right_menu_sub_tag_listView);
        assertEquals(3, groups.getAdapter().getCount());
        // Choosing the second group fills the sub-tag list, whose count is asserted as 2 + 2; its
        // item 1 opens a search by tag with the tag's id and name.
        groups.performItemClick(null, 1, 0);
        assertEquals(2 + 2, tags.getAdapter().getCount());
        tags.performItemClick(null, 1, 0);
        Intent byTag = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchBlogActivity.class.getName(), byTag.getComponent().getClassName());
        assertEquals("t4", byTag.getStringExtra("tag_id"));
        assertEquals("韓系", byTag.getStringExtra("tag_name"));

        EditText box = main.findViewById(R.id.global_right_menu_text_box);
        // Searching with an empty box only shows a toast; with text it starts the search with the
        // keywords, and the box is cleared 300 ms later.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("請輸入關鍵字", ShadowToast.getTextOfLatestToast());
        box.setText("京都");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("京都", shadowOf(main).getNextStartedActivity().getStringExtra("keywords"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("", box.getText().toString());
    }

    @Test
    public void backClosesTheRightMenuThenOpensTheLeftThenExitsOnTheSecondPress() {
        ContentActivity main = TestSupport.startApp();
        // Each press does one thing: close the right menu, open the left menu, show the exit
        // toast, and only the fourth press finishes.
        main.slidingMenu.showSecondaryMenu();
        main.onBackPressed();
        assertFalse(main.slidingMenu.isSecondaryMenuShowing());
        main.onBackPressed();
        assertTrue(main.slidingMenu.isMenuShowing());
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void inactivityRelaunchesThroughTheLauncher() {
        ContentActivity main = TestSupport.startApp();
        // lastActive is a private static field; setting it to 0 makes the next resume count as a
        // return after long inactivity.
        ReflectionHelpers.setStaticField(PrettyDailyApp.class, "lastActive", 0L);
        main.onResume();
        Intent relaunch = shadowOf(main).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(main.isFinishing());
        // Besides relaunching the launcher with CLEAR_TOP and finishing, the relaunch marks the
        // cache as not loaded.
        assertFalse(PrettyDailyApp.isCacheLoaded());
    }

    @Test
    public void adSdkStartsAndItsInterstitialShowsWhenAdsAreDue() {
        // A last shown time of 0 makes ads due on this start.
        RuntimeEnvironment.getApplication().getSharedPreferences("prettydaily", Context.MODE_PRIVATE)
                .edit().putLong("last_ads_shown", 0).apply();
        ContentActivity main = TestSupport.startApp();
        TestSupport.await(() -> server.standIn.ads.adRequests.stream()
                .anyMatch(r -> "YOUR_IXMEBEX_INTERSTITIAL_ID".equals(r.get("aid"))));
        assertEquals("YOUR_IXMEBEX_APP_ID", server.standIn.ads.registrations.get(0).get("appid"));
        FrameLayout content = main.findViewById(android.R.id.content);
        // The interstitial is shown by adding a second child to the activity's content frame.
        TestSupport.await(() -> content.getChildCount() == 2);
    }
}
