// Stand-in for the legacy AdMob mediation API (ad service, not rebuilt).
package com.google.ads.mediation.customevent;

public interface CustomEventInterstitialListener {
    void onReceivedAd();

    void onFailedToReceiveAd();

    void onPresentScreen();
}
