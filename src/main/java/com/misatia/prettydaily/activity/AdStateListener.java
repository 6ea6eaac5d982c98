/*
 * Reacts to interstitial ad events for ContentActivity. When an ad finishes loading, it is shown
 * at once and the show time is saved. When an ad is closed, the app's last-active time is
 * refreshed.
 */
package com.misatia.prettydaily.activity;

import com.google.android.gms.ads.AdListener;
import com.misatia.prettydaily.base.PrettyDailyApp;

class AdStateListener extends AdListener {

    final ContentActivity activity;

    AdStateListener(ContentActivity contentActivity) {
        activity = contentActivity;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        PrettyDailyApp.touchLastActive();
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // Reads the activity's interstitialAd field when the load callback fires.
        activity.interstitialAd.show();
        PrettyDailyApp.saveLastAdsShown();
        super.onAdClosed();
    }

}
