package com.misatia.prettydaily.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.ixmebex.sdk.DebugConfig;
import com.ixmebex.sdk.SdkConfig;
import com.misatia.prettydaily.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/**
 * The mediation host's part, under Robolectric against the ad server's stand-in: it asks the
 * custom event DMCustomAD for a banner and an interstitial, shows them, and prints every listener
 * call it hears. Run: mvn -q test -Dtest=MediationExample
 */
@RunWith(RobolectricTestRunner.class)
public class MediationExample {
    private final StringBuilder heard = new StringBuilder();

    class Host implements CustomEventBannerListener, CustomEventInterstitialListener {
        final String ad;
        final Activity activity;

        Host(String ad, Activity activity) {
            this.ad = ad;
            this.activity = activity;
        }

        private void heard(String call) {
            System.out.println(ad + ": " + call);
            heard.append(ad).append(call);
        }

        public void onReceivedAd(View view) {
            heard("onReceivedAd(" + view.getClass().getSimpleName() + ")");
            // A banner view is attached to the activity's content only if it has no parent yet,
            // since adding a view that already has a parent throws.
            if (view.getParent() == null) ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        }

        public void onReceivedAd() {
            heard("onReceivedAd()");
        }

        public void onFailedToReceiveAd() {
            heard("onFailedToReceiveAd()");
        }

        public void onClick() {
            heard("onClick()");
        }

        public void onPresentScreen() {
            heard("onPresentScreen()");
        }
    }

    @Test
    public void run() throws Exception {
        StandIn standIn = StandIn.start();
        TestSupport.device();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The app's main screen points the SDK at its servers and starts it before ads are asked for.
        DebugConfig.debugTag = "http://tad.doublemax.net/tosinit.htm";
        DebugConfig.debugUrl = "http://tad.doublemax.net/tosad.htm";
        DebugConfig.reportType = "http://tad.doublemax.net/tostrack.htm";
        SdkConfig.init(activity);

        DMCustomAD banner = new DMCustomAD();
        banner.requestBannerAd(new Host("banner", activity), activity, "ixmebex", "banner", AdSize.BANNER,
                new MediationAdRequest(), null);
        TestSupport.await(() -> heard.indexOf("banner") >= 0);

        DMCustomAD interstitial = new DMCustomAD();
        interstitial.requestInterstitialAd(new Host("interstitial", activity), activity, "ixmebex", "interstitial",
                new MediationAdRequest(), null);
        TestSupport.await(() -> heard.indexOf("interstitial") >= 0);
        interstitial.showInterstitial();
        // The condition is already true, so nothing here waits for onPresentScreen, and the run
        // never checks that the interstitial was shown.
        TestSupport.await(() -> true);

        System.out.println("ad server: " + standIn.ads.registrations.size() + " registration(s), "
                + standIn.ads.adRequests.size() + " ad request(s), material " + standIn.ads.downloads);
        banner.destroy();
        interstitial.destroy();
        standIn.stop();
    }
}
