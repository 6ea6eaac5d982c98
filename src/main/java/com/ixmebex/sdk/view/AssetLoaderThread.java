/*
 * Background thread that fills AdBrowserView's background drawable and its back, finish and go
 * button bitmaps. For the background it prefers a resource id cached in SdkConfig and falls back
 * to the bundled asset stream. Once everything is loaded it sends message 0 to view.handler, which
 * BrowserHandler answers by calling onAssetsLoaded on the handler's thread.
 */
package com.ixmebex.sdk.view;

import android.graphics.drawable.Drawable;

import com.ixmebex.sdk.SdkConfig;
import com.ixmebex.sdk.util.AdUtils;

import java.io.InputStream;

/**
 * The Class AssetLoaderThread.
 */
class AssetLoaderThread extends Thread {

	/** The view. */
	final AdBrowserView view;

	/**
	 * Instantiates a new asset loader thread.
	 * 
	 * @param view the view
	 */
	AssetLoaderThread(AdBrowserView view) {
		this.view = view;
	}

	@Override
	public void run() {
		if (SdkConfig.getCache() != null
				&& SdkConfig.getCache().containsKey(
						"com.adchina.assets/adchina_bg.png")) {
			// Uses the cached id only if the view's resources still contain it.
			int resId = (Integer) SdkConfig.getCache().get(
					"com.adchina.assets/adchina_bg.png");
			if (AdUtils.hasResource(view.getResources(), resId)) {
				view.backgroundDrawable = view.getResources().getDrawable(resId);
			}
		}

		// Runs when there is no cache entry or the cached resource was missing.
		if (view.backgroundDrawable == null) {
			InputStream is = AdUtils.openAsset(view,
					"com.adchina.assets/adchina_bg.png");
			view.backgroundDrawable = Drawable.createFromStream(is, "bg");
			AdUtils.closeQuietly(is);
		}

		view.backImage = AdUtils.loadAssetBitmap(view,
				"com.adchina.assets/adchina_back.png");
		view.finishImage = AdUtils.loadAssetBitmap(view,
				"com.adchina.assets/adchina_finish.png");
		view.goImage = AdUtils.loadAssetBitmap(view,
				"com.adchina.assets/adchina_go.png");
		
		// With no handler yet, the fields are still filled but the view gets no notice.
		if (view.handler != null) {
			// assets have loaded, notify the view
			view.handler.sendEmptyMessage(0);
		}
	}
}
