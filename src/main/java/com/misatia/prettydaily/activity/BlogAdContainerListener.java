/*
 * Attaches the activity's banner ad to its container once an ad has loaded.
 */
package com.misatia.prettydaily.activity;

import com.google.android.gms.ads.AdListener;

class BlogAdContainerListener extends AdListener {

    final BlogWebViewActivity activity;

    BlogAdContainerListener(BlogWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        // Skipping when the container already has children stops a later load from re-adding the
        // banner, since addView rejects a view that already has a parent.
        if (activity.adViewContainer.getChildCount() <= 0) {
            activity.adViewContainer.addView(activity.bannerAdView);
        }
        super.onAdLoaded();
    }
}
