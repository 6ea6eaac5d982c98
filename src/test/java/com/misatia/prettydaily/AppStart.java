/*
 * Runs the whole app start under Robolectric with native graphics. Once the app cache has loaded
 * and 500 ms of looper time have passed, the intent LaunchActivity started is used to build
 * ContentActivity. When the feed holds more than two items, the title, menu, campaign bubble and
 * blog titles are printed and the screen is drawn to a PNG. Nothing is asserted; the test fails
 * only on a timeout or an exception.
 */
package com.misatia.prettydaily;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.misatia.prettydaily.activity.ContentActivity;
import com.misatia.prettydaily.activity.LaunchActivity;
import com.misatia.prettydaily.base.PrettyDailyApp;
import com.misatia.prettydaily.model.Blog;
import com.misatia.prettydaily.model.PhotoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import standin.StandIn;

/**
 * Starts the app as its host would: the stand-in servers run on this machine, LaunchActivity
 * (the launcher) starts, and once the main screen shows, what it shows is printed and drawn to
 * target/main-screen.png. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        StandIn standIn = StandIn.start();
        TestSupport.device();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        TestSupport.await(PrettyDailyApp::isCacheLoaded);
        // Runs work that LaunchActivity posted with a delay of up to 500 ms, so that its next
        // activity has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ContentActivity main = Robolectric.buildActivity(ContentActivity.class,
                shadowOf(launch).getNextStartedActivity()).setup().get();
        ListView feed = ((PullToRefreshListView) main.findViewById(R.id.masonry_container)).getRefreshableView();
        TestSupport.await(() -> feed.getAdapter() != null && feed.getAdapter().getCount() > 2);

        System.out.println("title: " + ((TextView) main.findViewById(R.id.action_bar_title)).getText());
        ListAdapter menu = ((ListView) main.findViewById(R.id.global_left_menu_list)).getAdapter();
        for (int i = 0; i < menu.getCount(); i++) {
            PhotoItem item = (PhotoItem) menu.getItem(i);
            // Each line shows the item's URL, its position in parentheses only when above 0, and a
            // star when it is loaded.
            System.out.println("menu " + (i + 1) + ": " + item.getUrl() + (item.getPosition() > 0 ? " (" + item.getPosition() + ")" : "")
                    + (item.isLoaded() ? " *" : ""));
        }
        TextView bubble = main.findViewById(R.id.action_bar_nav_bubble);
        System.out.println("campaign bubble: " + (bubble.getVisibility() == View.VISIBLE ? bubble.getText() : "none"));
        for (int i = 0; i < feed.getAdapter().getCount(); i++) {
            // The feed mixes item types, and only Blog entries are printed.
            if (feed.getAdapter().getItem(i) instanceof Blog) {
                System.out.println("blog: " + ((Blog) feed.getAdapter().getItem(i)).getTitle());
            }
        }

        TestSupport.await(() -> true);
        View screen = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; createBitmap rejects a width or height
        // of 0.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        standIn.stop();
    }
}
