/*
 * Registers a banner custom event whose request and destroy callbacks do nothing, so no ad view is
 * built or loaded.
 */
package com.misatia.prettydaily.ads;

import android.app.Activity;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

public class DMCustomAD_bak implements CustomEventBanner {

	private AdView myAd;

	@Override
	public void destroy() {
	
	}

	/**
	 * Returns without calling the listener, so the mediation layer gets neither a received nor a
	 * failed callback from this event.
	 */
	@Override
	public void requestBannerAd(CustomEventBannerListener cebl, Activity act,
			String label, String serverParameter, AdSize adSize,
			MediationAdRequest mar, Object customEventExtra) {
	}


}
