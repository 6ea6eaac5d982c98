/*
 * Drives account actions through the main screen with Robolectric: Facebook login from the left
 * menu row or the login dialog, its failure paths, logout, and the fan-page and help entries. Each
 * test starts the app through TestSupport, acts on a view or menu entry, then reads the next
 * started intent, the latest dialog or the latest toast. Login outcomes are checked in two places:
 * PrettyDailyApp's static session state and the user records in server.standIn.content.
 */
package com.misatia.prettydaily.activity;

import static com.misatia.prettydaily.activity.ContentActivityTest.choose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.misatia.prettydaily.R;
import com.misatia.prettydaily.TestSupport;
import com.misatia.prettydaily.activity.feed.masonry.list.MasonryListFragment;
import com.misatia.prettydaily.base.PrettyDailyApp;
import com.misatia.prettydaily.view.ChoiceDialog;
import com.misatia.prettydaily.view.LoginDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Rule
    public TestSupport server = new TestSupport();

    /** The left menu's Facebook row: the login button, or the user with their name. */
    private static ViewGroup facebookRow(ContentActivity main) {
        // Child 1 of the returned row is the TextView the tests read for the user's name or the
        // login label.
        return (ViewGroup) ((ViewGroup) main.findViewById(R.id.global_left_fb_view)).getChildAt(0);
    }

    private static FacebookLoginActivity facebookLogin(Intent intent) {
        // Checking the component first makes a wrong intent fail here rather than building the
        // login screen from it; setup() takes the screen through create, start and resume.
        assertEquals(FacebookLoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FacebookLoginActivity.class, intent).setup().get();
    }

    @Test
    public void facebookLoginFromTheMenuSendsThePushIdAndShowsTheUser() {
        TestSupport.startApp();
        // The id is read after a first start and must already exist by then; the second start must
        // then report that same id as the device push token.
        String pushId = GCMRegistrar.getRegistrationId(RuntimeEnvironment.getApplication());
        assertTrue(pushId.startsWith("APA91-"));
        ContentActivity main = TestSupport.startApp();
        assertEquals(pushId, PrettyDailyApp.getDevicePushToken());

        facebookRow(main).performClick();
        FacebookLoginActivity login = facebookLogin(shadowOf(main).getNextStartedActivity());
        // The login screen finishing marks the end of the round trip; after it, the server's
        // record for the new user must hold the push id.
        TestSupport.await(login::isFinishing);
        assertTrue(PrettyDailyApp.isLoggedIn());
        assertEquals(pushId, server.standIn.content.userById(PrettyDailyApp.getUserId()).deviceToken);
        assertEquals("Test User", ((TextView) facebookRow(main).getChildAt(1)).getText().toString());
    }

    @Test
    public void aServerFailureShowsTheLoginFailedDialogAndAFacebookFailureAToast() {
        ContentActivity main = TestSupport.startApp();
        // Entry 2 while logged out raises the login dialog, and its positive button is what starts
        // the login screen.
        choose(main, 2);
        LoginDialog ask = (LoginDialog) ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.dialog_button_positive).performClick();
        // The failure is queued before the login screen is built, so that screen's user/login call
        // gets the 500 and the server's message.
        server.standIn.content.failNext("user/login", 500, "伺服器忙碌");
        FacebookLoginActivity login = facebookLogin(shadowOf(main).getNextStartedActivity());
        // The new dialog is compared by identity with the first one, so only a newly shown dialog
        // ends the wait.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != ask);
        assertEquals("登入失敗", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_positive).performClick();
        assertTrue(login.isFinishing());
        assertFalse(PrettyDailyApp.isLoggedIn());

        // While this property is set, a login screen built without an intent must finish with the
        // connection toast; the finally block clears the property even if an assertion fails.
        System.setProperty("facebook.user", "");
        try {
            FacebookLoginActivity unreachable = Robolectric.buildActivity(FacebookLoginActivity.class).setup().get();
            TestSupport.await(unreachable::isFinishing);
            assertEquals("連接 Facebook 失敗，請稍後再試", ShadowToast.getTextOfLatestToast());
        } finally {
            System.clearProperty("facebook.user");
        }
        assertEquals("以 Facebook 登入", ((TextView) facebookRow(main).getChildAt(1)).getText().toString());
    }

    @Test
    public void logoutAsksThenClearsTheSessionAndGoesBackToTheFirstEntry() {
        TestSupport.login();
        ContentActivity main = TestSupport.startApp();
        // Entry 3 is opened first, so the fragment check below shows that logout switches to the
        // masonry feed rather than leaving the current screen.
        choose(main, 3);
        facebookRow(main).performClick();
        ChoiceDialog ask = (ChoiceDialog) ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.dialog_button_positive).performClick();
        TestSupport.await(() -> true);
        assertFalse(PrettyDailyApp.isLoggedIn());
        assertEquals("以 Facebook 登入", ((TextView) facebookRow(main).getChildAt(1)).getText().toString());
        assertTrue(main.currentFragment instanceof MasonryListFragment);
    }

    @Test
    public void fanPageFallsBackToTheWebAndHelpCarriesTheUser() {
        String userId = TestSupport.login();
        ContentActivity main = TestSupport.startApp();
        // With activity checking on, starting an intent that nothing resolves throws; only the
        // browser is registered for the web page, so the fan-page entry must fall back to that web
        // intent.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/examplepage"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, browser);
        choose(main, 4);
        assertEquals(web.getData(), shadowOf(main).getNextStartedActivity().getData());

        // Checking is switched off again so the help entry's intent needs no registered handler;
        // its link must carry the logged-in user's id.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        choose(main, 5);
        assertEquals(userId, shadowOf(main).getNextStartedActivity().getData().getQueryParameter("user_id"));
    }
}
