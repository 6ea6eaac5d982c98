/*
 * Runs after an AdView delay and checks auto-destroy first: it either destroys the view or starts
 * a new fetch.
 */
package com.misatia.prettydaily.ads;

class AdViewTimer implements Runnable {

	final AdView adView;

	AdViewTimer(AdView adView) {
		this.adView = adView;
	}

	public void run() {

		if (adView.mIsAutoDestory) {
			adView.destroy();
		} else if (adView.mIsReloadAd) {
			adView.runAsyncTask();
		}
	}

}
