package com.misatia.prettydaily.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceScreen;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.misatia.prettydaily.R;
import com.misatia.prettydaily.TestSupport;
import com.misatia.prettydaily.base.PrettyDailyApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public TestSupport server = new TestSupport();

    /** The settings screen, opened from the left menu as the app does. */
    private static UserSettingActivity open(ContentActivity main) {
        // choose, from ContentActivityTest, picks entry 6 of the left menu; the settings activity
        // is then built from the intent main started, so it gets the same extras the app would
        // pass.
        ContentActivityTest.choose(main, 6);
        return Robolectric.buildActivity(UserSettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** A tap on the preference, as the list gives it. */
    private static void tap(UserSettingActivity settings, String key) {
        // Preference.performClick(PreferenceScreen) is not public, so it is called by reflection
        // with the activity's own screen as the argument.
        ReflectionHelpers.callInstanceMethod(settings.findPreference(key), "performClick",
                ClassParameter.from(PreferenceScreen.class, settings.getPreferenceScreen()));
    }

    @Test
    public void settingsUpdateTheServerClearCachesAndOpenTheirPages() {
        String user = TestSupport.login();
        UserSettingActivity settings = open(TestSupport.startApp());
        CheckBoxPreference notify = (CheckBoxPreference) settings.findPreference("notify_status");
        // notify_status starts checked; one tap is expected to turn it off both on screen and in
        // the server's user record.
        assertTrue(notify.isChecked());
        tap(settings, "notify_status");
        TestSupport.await(() -> !server.standIn.content.userById(user).notify);

        tap(settings, "rate_app");
        assertEquals("market://details?id=com.misatia.prettydaily", shadowOf(settings).getNextStartedActivity().getDataString());
        // With no newer version the upgrade entry only shows a toast, so nothing further is
        // started and the next started activity is null.
        tap(settings, "upgrade_app");
        assertEquals(":) 已經是最新版本", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(settings).getNextStartedActivity());

        // Both caches get a tiny bitmap first, so the clear can be seen on each cache separately.
        PrettyDailyApp.getGlobalImageCache().put("http://img.example/a", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        PrettyDailyApp.getPagerImageCache().put("http://img.example/b", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        tap(settings, "delete_img_cache");
        assertNull(PrettyDailyApp.getGlobalImageCache().getBitmap("http://img.example/a"));
        assertNull(PrettyDailyApp.getPagerImageCache().getBitmap("http://img.example/b"));

        tap(settings, "contact_us");
        // Contact us starts a chooser whose EXTRA_INTENT wraps the mail intent; the mail body must
        // carry the device signature.
        Intent mail = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("app@mail.example", mail.getData().getSchemeSpecificPart());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(PrettyDailyApp.getDeviceSignature()));

        tap(settings, "about_us");
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // The about page's fragment has a WebView as its root view, and the assertion checks the
        // address it loaded.
        WebView page = (WebView) about.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        assertEquals("http://app.sampledaily.example/about.php", shadowOf(page).getLastLoadedUrl());

        Toolbar toolbar = settings.findViewById(R.id.settings_toolbar);
        // The toolbar's navigation button is an ImageButton child, and clicking it must finish
        // settings.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(settings.isFinishing());
    }

    @Test
    public void upgradeOpensTheStoreOnlyWhenTheServerHasANewerVersion() throws Exception {
        ContentActivity main = TestSupport.startApp();
        server.standIn.content.setVersion("1.90", false);
        main.refreshLeftMenu();
        // Refreshing the left menu fetches the version info into the app cache under "version";
        // the wait ends once the map holds the new latest_app_version.
        TestSupport.await(() -> "1.90".equals(((java.util.Map) PrettyDailyApp.getCache("version")).get("latest_app_version")));
        UserSettingActivity settings = open(main);
        tap(settings, "upgrade_app");
        assertEquals("market://details?id=com.misatia.prettydaily", shadowOf(settings).getNextStartedActivity().getDataString());
    }
}
