/*
 * Robolectric tests for the ixmebex SDK's traffic with the local ad server: registration, banner
 * requests and material caching, key renewal, and the delivery and retry of reports and tracking
 * hits. requestBanner starts an AdBannerView, waits for its first callback and stops it, so each
 * call yields one outcome. The server keeps what arrived in order, and the tests read it by index.
 */
package com.ixmebex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Build;

import com.ixmebex.sdk.ads.AdBannerView;
import com.ixmebex.sdk.core.EventTracker;
import com.ixmebex.sdk.core.SdkSettings;
import com.ixmebex.sdk.info.payload.KeyValue;
import com.ixmebex.sdk.info.payload.TrackEvent;
import com.ixmebex.sdk.listener.AdBannerListener;
import com.misatia.prettydaily.TestSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import standin.AdServer;

@RunWith(RobolectricTestRunner.class)
public class SdkRequestTest {
    @Rule
    public TestSupport server = new TestSupport();
    private Activity activity;
    private AdServer ads;

    /** Records what the banner's listener hears. */
    static class Heard implements AdBannerListener {
        final StringBuilder calls = new StringBuilder();

        public void onReceiveBannerAd() {
            calls.append("received;");
        }

        public void onFailedToReceiveBannerAd() {
            calls.append("failed;");
        }

        public void onClickBanner() {
            calls.append("click;");
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ads = server.standIn.ads;
        TestSupport.useAdServer();
        SdkConfig.init(activity);
        TestSupport.await(() -> SdkSettings.getInstance().getSessionKey().startsWith("pk-"));
    }

    private Heard requestBanner(String placement) {
        Heard heard = new Heard();
        AdBannerView banner = new AdBannerView(activity, placement);
        banner.setAdBannerListener(heard);
        banner.start();
        TestSupport.await(() -> heard.calls.length() > 0);
        // Stopped once it answers, so that the request counts checked later see only this request.
        banner.stop();
        return heard;
    }

    @Test
    public void initRegistersWithEncryptedFieldsAndKeepsTheSessionKey() {
        // The app id and version are sent plain, but the model name must not appear in clear. ek
        // must be over 40 characters, and the first session key is pk-1.
        Map<String, String> registration = ads.registrations.get(0);
        assertEquals("YOUR_IXMEBEX_APP_ID", registration.get("appid"));
        assertEquals("1", registration.get("ver"));
        assertNotEquals(Build.MODEL, registration.get("mn"));
        assertTrue(registration.get("ek").length() > 40);
        assertEquals("pk-1", SdkSettings.getInstance().getSessionKey());
    }

    @Test
    public void bannerArrivesWithItsMaterialCachedAndTheSecondRequestUsesTheCache() {
        assertEquals("received;", requestBanner("banner").calls.toString());
        Map<String, String> request = ads.adRequests.get(0);
        assertEquals("pk-1", request.get("pk"));
        assertEquals("15", request.get("mml"));
        for (String param : new String[]{"aw", "ah", "lt", "pbeg", "pend", "rs", "lct"}) {
            assertTrue(param, request.containsKey(param));
        }
        // One material download for the first banner. The second request for the same placement
        // reuses the cached material, so requests reach 2 while downloads stay at 1.
        assertEquals(1, ads.downloads.size());
        assertEquals("received;", requestBanner("banner").calls.toString());
        assertEquals(2, ads.adRequests.size());
        assertEquals(1, ads.downloads.size());

        // For a banner, both an unknown placement and one that serves interstitials fail.
        assertEquals("failed;", requestBanner("no-such-placement").calls.toString());
        assertEquals("failed;", requestBanner("interstitial").calls.toString());
    }

    @Test
    public void keysAreRenewedWhenTheServerRefusesThem() {
        // Expired sessions make the SDK register again, so registrations reach 2 and the retried
        // request carries pk-2.
        ads.expireSessions();
        assertEquals("received;", requestBanner("banner").calls.toString());
        assertEquals(2, ads.registrations.size());
        assertEquals("pk-2", ads.adRequests.get(1).get("pk"));

        // With a new server public key and expired sessions, renewal takes two more registrations,
        // 3 and 4, ending with pk-4.
        ads.rotatePublicKey("MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAMmhqmdOgDqFz3l3sLPYffjcDr4OnXgnyBW5nX7hVNZ8OzUKlmWzc7FbKPa7QL4mmfs+8r+3l0oz7PXf+R2xJ2ECAwEAAQ==");
        ads.expireSessions();
        assertEquals("received;", requestBanner("banner").calls.toString());
        assertEquals(4, ads.registrations.size());
        assertEquals("pk-4", SdkSettings.getInstance().getSessionKey());
    }

    private static TrackEvent event(int index) {
        TrackEvent event = new TrackEvent();
        event.index = index;
        event.startTime = 101L;
        // The current time makes each event's url differ. The space in referrer must arrive
        // encoded, as %20.
        event.url = String.valueOf(System.currentTimeMillis());
        event.referrer = "a b";
        return event;
    }

    @Test
    public void reportsAndTrackingHitsReachTheServerAndFailedOnesGoAgain() {
        EventTracker.getInstance().track(event(10));
        TestSupport.await(() -> ads.reports.size() == 1);
        assertTrue(ads.reports.get(0).startsWith("10,101,,,,,"));
        assertTrue(ads.reports.get(0).endsWith(",a%20b,"));

        // While both kinds fail, the tracking hit is still recorded once but the failed report is
        // not. The 300 ms sleep gives a stray report time to show up.
        ads.setFailReports(true);
        EventTracker.getInstance().track(event(11));
        ads.setFailTracking(true);
        KeyValue hit = new KeyValue();
        hit.key = "1";
        hit.value = "http://ad.adnetwork.example/imp?aid=101";
        EventTracker.getInstance().reportTrackUrl(hit);
        TestSupport.await(() -> ads.trackingHits.size() == 1);
        sleep(300);
        assertEquals(1, ads.reports.size());

        ads.setFailReports(false);
        ads.setFailTracking(false);
        EventTracker.getInstance().track(event(12));
        // Once failures stop, event 12 goes out and failed report 11 and the hit are resent. The
        // result is three reports and two hits, with report 11 either second or third.
        TestSupport.await(() -> ads.reports.size() == 3 && ads.trackingHits.size() == 2);
        assertTrue(ads.reports.get(1).startsWith("11,") || ads.reports.get(2).startsWith("11,"));
        assertEquals(hit.value, ads.trackingHits.get(1));
    }

    private static void sleep(long millis) {
        try {
            // A real sleep lets the background threads run; the await afterwards idles the main
            // looper once for whatever they posted.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        TestSupport.await(() -> true);
    }
}
