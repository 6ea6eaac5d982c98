/*
 * Tests the launch screen's startup: the version check, forced and optional updates, retry on a
 * busy server, the server's own error message, the offline dialog, and exiting with two back
 * presses. Each test goes through launch(), which resets the cache flag and waits for the first
 * visible outcome, so assertions only run after startup has settled one way or another.
 */
package com.misatia.prettydaily.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.misatia.prettydaily.R;
import com.misatia.prettydaily.TestSupport;
import com.misatia.prettydaily.base.PrettyDailyApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    @Rule
    public TestSupport server = new TestSupport();

    /** Starts the launcher and waits until it has moved on, asked something or said something. */
    private LaunchActivity launch() {
        // Clearing the flag first means a loaded cache in the wait below can only come from this
        // launch; the latest dialog and toast count are captured so only new ones end the wait.
        PrettyDailyApp.setCacheLoaded(false);
        Dialog before = ShadowDialog.getLatestDialog();
        int toasts = ShadowToast.shownToastCount();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != before || PrettyDailyApp.isCacheLoaded()
                || ShadowToast.shownToastCount() > toasts);
        return launch;
    }

    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void click(Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
        TestSupport.await(() -> true);
    }

    @Test
    public void sameVersionGoesOnToTheMainScreenAfterHalfASecond() {
        LaunchActivity launch = launch();
        assertTrue(PrettyDailyApp.isCacheLoaded());
        // The cache is loaded but nothing starts until 500 ms have passed.
        assertNull(shadowOf(launch).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(launch).getNextStartedActivityForResult();
        assertEquals(ContentActivity.class.getName(), next.intent.getComponent().getClassName());
        // The main screen is started for a result with request code 1.
        assertEquals(1, next.requestCode);
    }

    @Test
    public void forcedUpdateOnlyOffersTheUpdate() throws Exception {
        // Version 1.9 with the forced flag makes the update dialog non-cancelable and leaves
        // startup waiting.
        server.standIn.content.setVersion("1.9", true);
        LaunchActivity launch = launch();
        Dialog dialog = dialog();
        assertEquals("新版本上線", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        click(dialog, R.id.dialog_button_positive);
        assertEquals("market://details?id=com.misatia.prettydaily", shadowOf(launch).getNextStartedActivity().getDataString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the store page is opened, startup does not go on, even a second later.
        assertNull(shadowOf(launch).getNextStartedActivity());
    }

    @Test
    public void optionalUpdateCanWaitAndStartupGoesOn() throws Exception {
        server.standIn.content.setVersion("1.9", false);
        LaunchActivity launch = launch();
        Dialog dialog = dialog();
        // Dismissing an optional update lets startup go on, reaching the main screen 500 ms later.
        click(dialog, R.id.dialog_button_negative);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(ContentActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failuresShowTheirMessageOrOfferARetry() {
        // A busy server gets a retry dialog; busy is cleared before retrying so the retry can load
        // the cache.
        server.standIn.content.setBusy(true);
        LaunchActivity launch = launch();
        Dialog retry = dialog();
        assertEquals("再 試 一 次", ((TextView) retry.findViewById(R.id.dialog_button_positive)).getText().toString());
        server.standIn.content.setBusy(false);
        click(retry, R.id.dialog_button_positive);
        TestSupport.await(PrettyDailyApp::isCacheLoaded);

        // A failure carrying a message shows that message as a toast.
        server.standIn.content.failNext("system/property", 500, "系統維護中");
        launch();
        assertEquals("系統維護中", ShadowToast.getTextOfLatestToast());

        server.standIn.stop();
        // With the server stopped, the offline dialog's positive button closes the app.
        LaunchActivity offline = launch();
        Dialog exit = dialog();
        assertEquals("沒有網絡連接，請稍後再試", ((TextView) exit.findViewById(R.id.dialog_content)).getText().toString());
        click(exit, R.id.dialog_button_positive);
        assertTrue(offline.isFinishing());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        LaunchActivity launch = launch();
        launch.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // 2100 ms is past the two-second window, so the next press counts as a first press again
        // and only shows the toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        launch.onBackPressed();
        assertFalse(launch.isFinishing());
        launch.onBackPressed();
        assertTrue(launch.isFinishing());
    }
}
