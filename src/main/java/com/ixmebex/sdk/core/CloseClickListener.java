/*
 * Close-button click handler. It reports index 103 from the owner's loaded ad data, and only then
 * does dismissAd remove the overlay and notify the listener.
 */
package com.ixmebex.sdk.core;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final AdBannerController2 owner;

    CloseClickListener(AdBannerController2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View paramView) {
        owner.reportAndTrack(103);
        owner.dismissAd();
    }
}
