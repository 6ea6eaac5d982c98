/*
 * Serves as a mediation custom event for both banners and interstitials, handing each type to its
 * own loader. Each request builds a new loader, which starts loading at once and then receives the
 * mediation listener. A later request replaces the earlier loader held in the field. destroy stops
 * whichever loaders exist, and showInterstitial does nothing until an interstitial has been
 * requested.
 */
package com.misatia.prettydaily.ads;

import android.app.Activity;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

public class DMCustomAD implements CustomEventBanner, CustomEventInterstitial {

	private ClickForceInterstitialLoader interstitialLoader;
	private ClickForceBannerLoader bannerLoader;
	
	/**
	 * Banner類型廣告和Interstitial類型廣告結束的回調事件
	 */
	@Override
	public void destroy() {
		if(bannerLoader != null){
			bannerLoader.stop();
		}
		if(interstitialLoader != null){
			interstitialLoader.stop();
		}
	}

	/**
	 * 請求Banner類型廣告，並返回載入Banner類型廣告的結果的回調事件
	 */
	@Override
	public void requestBannerAd(final CustomEventBannerListener listener,
			Activity activity, String label, String serverParameter,
			AdSize adSize, MediationAdRequest mediationAdRequest,
			Object customEventExtra) {
		// serverParameter is passed on as the ad key, and the AdSize is converted to pixels for
		// this activity's screen density.
		bannerLoader = new ClickForceBannerLoader(activity, serverParameter, adSize.getWidthInPixels(activity), adSize.getHeightInPixels(activity));
		bannerLoader.setCustomListener(listener);
	}

	/**
	 * 請求Interstitial類型廣告，並返回載入Interstitial類型廣告的結果的回調事件
	 */
	@Override
	public void requestInterstitialAd(
			final CustomEventInterstitialListener listener, Activity activity,
			String label, String serverParameter,
			MediationAdRequest mediationAdRequest, Object customEventExtra) {
		interstitialLoader = new ClickForceInterstitialLoader(activity, serverParameter);
		interstitialLoader.setCustomListener(listener);
	}

	/**
	 * 用於展示interstitial廣告的回調事件
	 */
	@Override
	public void showInterstitial() {
		if(interstitialLoader != null) {
			interstitialLoader.show();
		}
	}

}
