/*
 * Receives MRAID view events for an AdBannerController2. When the view is ready, it displays the
 * ad, reports index 10 (which also sends the impressions) and tells the listener the ad is
 * displayed. Touches send click tracking and can trigger the creative's click action.
 */
package com.ixmebex.sdk.core;

import android.view.MotionEvent;

import com.ixmebex.sdk.ImageFormats;
import com.ixmebex.sdk.mraid.MraidViewListener;
import com.ixmebex.sdk.mraid.bridge.AdController;

class AdTouchAdapter implements MraidViewListener {

    final AdBannerController2 owner;

    AdTouchAdapter(AdBannerController2 owner) {
        this.owner = owner;
    }

    @Override
    public void onViewReady(AdController view) {
        owner.displayAd();
        owner.reportAndTrack(10);
        if (owner.closeListener != null)
            owner.closeListener.onDisplayItst();
    }

    @Override
    public void onTouch(AdController view, MotionEvent e) {
        // 点击到广告
        if (e.getAction() == 0) {
            owner.sendClickTrack();
            if (ImageFormats.isImageFormat(owner.creative.type)) {
                if (owner.closeListener != null)
                    owner.closeListener.onClickItst();
                owner.handleClick();
            }
        }
    }

}
