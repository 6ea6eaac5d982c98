/*
 * Shows the activity's interstitial ad as soon as it has loaded, so the ad appears without any
 * further user action.
 */
package com.misatia.prettydaily.activity;

import com.google.android.gms.ads.AdListener;

class BlogAdShowListener extends AdListener {

    final BlogWebViewActivity activity;

    BlogAdShowListener(BlogWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        activity.interstitialAd.show();
    }
}
