// Stand-in for the legacy AdMob mediation API (ad service, not rebuilt).
package com.google.ads.mediation.customevent;

import android.view.View;

public interface CustomEventBannerListener {
    void onClick();

    void onFailedToReceiveAd();

    void onReceivedAd(View view);
}
