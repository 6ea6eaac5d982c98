/*
 * Robolectric tests that drive the ixmebex ad SDK through the DMCustomAD mediation adapter against
 * the local ad server that TestSupport starts for each test. setUp registers the SDK. Each test
 * requests an ad through a Host that records callbacks and reaches the SDK's AdController by
 * reflection. It then completes the web view's page load by hand. Finally it checks the host
 * callbacks, the intents started, the JavaScript sent to the page, and the tracking hits and
 * reports the server received.
 */
package com.ixmebex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.ixmebex.sdk.ads.AdBannerView;
import com.ixmebex.sdk.core.SdkSettings;
import com.ixmebex.sdk.mraid.bridge.AdController;
import com.ixmebex.sdk.view.AdBrowserView;
import com.misatia.prettydaily.TestSupport;
import com.misatia.prettydaily.ads.DMCustomAD;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import standin.AdServer;

/**
 * RecordingWebView replaces the WebView shadow so that sent() can read every loadUrl call, not
 * only the last one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class SdkAdTest {
    @Rule
    public TestSupport server = new TestSupport();
    private Activity activity;
    private AdServer ads;

    /** The mediation host's side: it shows the banner it gets and notes what it hears. */
    class Host implements CustomEventBannerListener, CustomEventInterstitialListener {
        /**
         * Callbacks append in call order, so an expected string such as received;click; checks
         * both which callbacks fired and their order.
         */
        final StringBuilder heard = new StringBuilder();
        View banner;

        public void onReceivedAd(View view) {
            heard.append("received;");
            banner = view;
            // A banner handed over without a parent is attached to the activity's content view, as
            // a host showing the ad would do; a banner already attached stays where it is.
            if (view.getParent() == null) ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        }

        public void onReceivedAd() {
            heard.append("received;");
        }

        public void onFailedToReceiveAd() {
            heard.append("failed;");
        }

        public void onClick() {
            heard.append("click;");
        }

        public void onPresentScreen() {
            heard.append("present;");
        }
    }

    @Before
    public void setUp() {
        // The order matters: the ad server URLs are set before SdkConfig.init registers, and the
        // wait ends only once the pk- session key from that registration is stored.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ads = server.standIn.ads;
        TestSupport.useAdServer();
        SdkConfig.init(activity);
        TestSupport.await(() -> SdkSettings.getInstance().getSessionKey().startsWith("pk-"));
    }

    /** Requests a banner as AdMob mediation does and lets its page finish loading. */
    private AdController showBanner(DMCustomAD custom, Host host, String placement) {
        // This is the same call the mediation host makes. The wait ends at the host's first
        // callback, whether it reports success or failure.
        custom.requestBannerAd(host, activity, "label", placement, AdSize.BANNER, new MediationAdRequest(), null);
        TestSupport.await(() -> host.heard.length() > 0);
        // Reaches the AdController by walking private fields: banner, then adapter, then
        // controller, then currentView. Renaming any of these fields breaks these tests.
        Object controller = ReflectionHelpers.getField(ReflectionHelpers.getField(host.banner, "adapter"), "controller");
        AdController ad = ReflectionHelpers.getField(controller, "currentView");
        finishLoading(ad);
        return ad;
    }

    /** The web view's part: the ad's page has finished loading. */
    private static void finishLoading(AdController ad) {
        // Robolectric never finishes the page load itself, so onPageFinished is called directly.
        // The await with an already-true condition then idles the main looper once, to run what
        // was posted.
        shadowOf(ad.getCurrentWebView()).getWebViewClient().onPageFinished(ad.getCurrentWebView(), "about:blank");
        TestSupport.await(() -> true);
    }

    /** What the page was sent, in order. */
    private static List<String> sent(AdController ad) {
        // This is the shadow's own live list, so later loads also show up in it.
        return ((RecordingWebView) Shadow.extract(ad.getCurrentWebView())).loaded;
    }

    private void awaitHit(String url) {
        // Both waits poll until the server has seen the hit, or a report with the given prefix,
        // and fail after the 15 s limit in await.
        TestSupport.await(() -> ads.trackingHits.contains(url));
    }

    private void awaitReport(String prefix) {
        TestSupport.await(() -> ads.reports.stream().anyMatch(r -> r.startsWith(prefix)));
    }

    @Test
    public void bannerArrivesShowsAndReportsItsImpression() {
        Host host = new Host();
        AdController ad = showBanner(new DMCustomAD(), host, "banner");
        assertEquals("received;", host.heard.toString());
        // The ad's parent is the first child of the banner the host received, so the AdController
        // sits in a wrapper inside that banner.
        assertSame(ad.getParent(), ((ViewGroup) host.banner).getChildAt(0));
        // The page is loaded as data and must contain both the injected mraid bridge and the ad's
        // own text.
        String page = shadowOf(ad.getCurrentWebView()).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("window.mraid=") && page.contains("春季新品"));
        awaitReport("10,101,1101,1010,2101,1,");
        awaitHit("http://ad.adnetwork.example/imp?aid=101");
        awaitHit("http://ad.adnetwork.example/trk?aid=101&et=10");
        // Calls reach the page in a fixed order: placement type first, email support at index 6
        // and device info at index 7. Adding or reordering setup calls shifts these indexes.
        List<String> sent = sent(ad);
        assertEquals("javascript:mraid.setPlacementType('inline');", sent.get(0));
        assertEquals("javascript:mraid.setSupports(\"email\", true);", sent.get(6));
        assertTrue(sent.get(7).startsWith("javascript:sdkDeviceInfo.setSupports({"));
    }

    @Test
    public void clicksAreTrackedAndOpenTheirIntents() {
        Host host = new Host();
        AdController ad = showBanner(new DMCustomAD(), host, "banner-image");
        // A single ACTION_DOWN already counts as the click; no ACTION_UP is sent.
        ad.getCurrentWebView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals("received;click;", host.heard.toString());
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdBrowserView.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://shop.adnetwork.example/deal", browser.getStringExtra("url"));
        awaitHit("http://ad.adnetwork.example/clk?aid=102");
        awaitReport("34,102,");

        // A second banner, with a dial action: its click must start ACTION_DIAL with a tel URI
        // instead of the browser.
        AdController dial = showBanner(new DMCustomAD(), new Host(), "banner-dial");
        dial.getCurrentWebView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals(Uri.parse("tel:0800000123"), call.getData());
        awaitReport("35,103,");
    }

    @Test
    public void interstitialShowsOverTheActivityAndClosesWithItsReport() {
        Host host = new Host();
        DMCustomAD custom = new DMCustomAD();
        custom.requestInterstitialAd(host, activity, "label", "interstitial", new MediationAdRequest(), null);
        TestSupport.await(() -> host.heard.length() > 0);
        // The interstitial's AdController sits at interstitialLoader, then adItst, then adapter,
        // then adView. The adapter is kept as controller because its closeButton2 is needed later.
        Object controller = ReflectionHelpers.getField(ReflectionHelpers.getField(
                ReflectionHelpers.getField(custom, "interstitialLoader"), "adItst"), "adapter");
        AdController ad = ReflectionHelpers.getField(controller, "adView");
        finishLoading(ad);
        assertEquals("received;present;", host.heard.toString());
        FrameLayout content = activity.findViewById(android.R.id.content);
        // One view is in the content frame once loading ends. showInterstitial adds none, and the
        // close button removes it, leaving zero.
        assertEquals(1, content.getChildCount());
        awaitReport("10,201,");

        custom.showInterstitial();
        assertEquals(1, content.getChildCount());
        View close = ReflectionHelpers.getField(controller, "closeButton2");
        close.performClick();
        assertEquals(0, content.getChildCount());
        awaitReport("103,201,");
    }

    @Test
    public void sensorChangesReachThePageWhileTheAdShows() {
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // The light sensor is added before the banner exists, so it is already present when the ad
        // registers its listeners.
        Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        shadowOf(sensors).addSensor(light);
        AdController ad = showBanner(new DMCustomAD(), new Host(), "banner");
        // SensorEvent has no public constructor, so an event holding one value is built by
        // reflection and sent to every registered listener.
        SensorEvent event = ReflectionHelpers.callConstructor(SensorEvent.class,
                ReflectionHelpers.ClassParameter.from(int.class, 1));
        event.sensor = light;
        event.values[0] = 250f;
        shadowOf(sensors).sendSensorEventToListeners(event);
        // The page must get a devicelight event whose value is the label the SDK gives a reading
        // of 250.
        TestSupport.await(() -> sent(ad).stream().anyMatch(js -> js.contains("fireEvent('devicelight',{type:'devicelight',value:'黎明'")));

        ad.clearAnimation();
        ((ViewGroup) ad.getParent()).removeView(ad);
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void aFinishedDownloadReportsItsAd() {
        AdController ad = showBanner(new DMCustomAD(), new Host(), "banner");
        shadowOf(ad.getCurrentWebView()).getDownloadListener().onDownloadStart(
                "http://shop.adnetwork.example/app.apk", "UA", "", "application/vnd.android.package-archive", 100);
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // The id is parsed from the saved file's name: the fixed prefix, then 15 more characters,
        // then the id up to the last dot. Any change to that naming breaks this parse.
        String file = activity.getFilesDir().list((dir, name) -> name.startsWith("adchina_ad_download_"))[0];
        long id = Long.parseLong(file.substring("adchina_ad_download_".length() + 15, file.lastIndexOf('.')));
        // Marks the request successful, then broadcasts completion for that id to this package
        // only. The SDK must answer with a report starting 12 that has the same later fields as
        // the impression.
        shadowOf(shadowOf(downloads).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id).setPackage(activity.getPackageName()));
        awaitReport("12,101,1101,1010,2101,1,");
    }

    @Test
    public void bannerStopsRefreshingWhileHiddenAndRequestsAgainWhenShown() {
        Host host = new Host();
        showBanner(new DMCustomAD(), host, "banner");
        AdBannerView banner = (AdBannerView) host.banner;
        // The request count is taken before the window is hidden and shown again. After 30 s of
        // main-looper time, at least one more request must have arrived.
        int requests = ads.adRequests.size();
        ReflectionHelpers.callInstanceMethod(banner, "onWindowVisibilityChanged",
                ReflectionHelpers.ClassParameter.from(int.class, View.GONE));
        ReflectionHelpers.callInstanceMethod(banner, "onWindowVisibilityChanged",
                ReflectionHelpers.ClassParameter.from(int.class, View.VISIBLE));
        // idleFor advances the looper clock by 30 s and runs anything posted with a delay up to
        // then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        TestSupport.await(() -> ads.adRequests.size() > requests);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void adBrowserShowsThePageWithItsBar() {
        Intent intent = new Intent(activity, AdBrowserView.class).putExtra("url", "http://shop.adnetwork.example/deal");
        AdBrowserView browser = Robolectric.buildActivity(AdBrowserView.class, intent).setup().get();
        WebView page = ReflectionHelpers.getField(browser, "webView");
        assertEquals("http://shop.adnetwork.example/deal", shadowOf(page).getLastLoadedUrl());
        // Waits until backImage is set. The reload button then gets a full down-up touch pair,
        // which must reload exactly once.
        TestSupport.await(() -> ReflectionHelpers.getField(browser, "backImage") != null);
        View reload = ReflectionHelpers.getField(browser, "reloadButton");
        reload.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        reload.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(1, shadowOf(page).getReloadInvocations());
        shadowOf(page).setCanGoBack(true);
        browser.onBackPressed();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
    }

    @Test
    public void adViewShowsTheDeliveryPageOfItsZone() {
        com.misatia.prettydaily.ads.AdView view = new com.misatia.prettydaily.ads.AdView(activity);
        // Zone 123: the delivery page arrives as data, with no base URL, and must hold the
        // expected text.
        view.Request(activity, 123);
        TestSupport.await(() -> shadowOf(view).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(view).getLastLoadDataWithBaseURL().data.contains("美麗日誌推薦好物"));
        assertNull(shadowOf(view).getLastLoadDataWithBaseURL().baseUrl);
        assertNotNull(view);
    }
}
