/*
 * RelativeLayout inside an AdBannerView that owns an AdBannerController and hosts the ad view and
 * close button that the controller adds. init must follow construction: it fills the parent,
 * creates the controller with this layout as its container and attaches itself to the banner view.
 * start maps to location tracking, pause and resume map to pauseVisible and resumeVisible, and
 * show builds the ad view.
 */
package com.ixmebex.sdk.core;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixmebex.sdk.ads.AdBannerView;
import com.ixmebex.sdk.launch.AdLaunchListener;
import com.ixmebex.sdk.listener.AdBannerListener;
import com.ixmebex.sdk.util.common.Logger;

/**
 *
 * AdBannerAdapter扩展广告的生命周期管理.
 * 
 */
public class AdBannerAdapter extends RelativeLayout {
	/**
	 * Null until init runs; most methods check it and do nothing before then.
	 */
	private AdBannerController controller;
	/**
	 * Whether this layout was VISIBLE when its window last went GONE. It starts as GONE, so the
	 * first time the window is shown nothing resumes.
	 */
	private int savedVisibility = View.GONE;
	private static String logTag = "AdBannerAdapter";

	public AdBannerAdapter(Context context) {
		super(context);
	}

	public void start() {
		Logger.debug(logTag, "adapter start");
		if (controller != null)
			controller.startLocationTracking();
	}

	public void init(Context context, String tagId, AdBannerView parentView) {
		Logger.debug(logTag, "adapter init");
		this.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		controller = new AdBannerController(context, tagId, this);
		// Attached only after the controller exists, so window callbacks triggered by the attach
		// find it set.
		parentView.addView(this);
	}

	public boolean setAdReferenceSize(int width, int height) {
		Logger.debug(logTag, "adapter setAdReferenceSize");
		if (width > 0 && height > 0 && controller != null)
			return controller.setReferenceSize(width, height);
		else
			return false;
	}

	public void stop() {
		Logger.debug(logTag, "adapter stop");
		this.setVisibility(GONE);
		if (controller != null)
			controller.stop();
	}

	public void pause() {
		Logger.debug(logTag, "adapter pause");
		if (controller != null) {
			controller.pauseVisible();
		}
	}

	public void resume() {
		Logger.debug(logTag, "adapter resume");
		if (controller != null) {
			controller.resumeVisible();
		}
	}

	public void show() {
		Logger.debug(logTag, "adapter show");
		if (controller != null) {
			// Builds a new ad view from the loaded creative; it is laid out once that view reports
			// ready.
			controller.sendImpression();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		Logger.debug(this, "adapter onDetachedFromWindow");
		stop();
		super.onDetachedFromWindow();
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.view.View#onWindowVisibilityChanged(int)
	 */
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		Logger.debug(this, "adapter onWindowVisibilityChanged");
		// Same hide-and-remember rule as AdBannerView: pause when a visible layout's window goes
		// GONE, and resume when the window returns to VISIBLE.
		if (visibility == View.VISIBLE) {
			if (savedVisibility == View.VISIBLE) {
				setVisibility(View.VISIBLE);
				resume();
			}
		} else if (visibility == View.GONE) {
			if (getVisibility() != View.VISIBLE) {
				savedVisibility = getVisibility();
			} else {
				savedVisibility = View.VISIBLE;
				setVisibility(View.INVISIBLE);
				pause();
			}
		}
		super.onWindowVisibilityChanged(visibility);
	}

	public void setAdBannerListener(AdBannerListener listener) {
		Logger.debug(logTag, "adapter setAdBannerListener");
		controller.setAdBannerListener(listener);
	}

	public void setAdLaunchListener(AdLaunchListener listener) {
		Logger.debug(logTag, "adapter setAdLaunchListener");
		controller.setAdLaunchListener(listener);
	}

	public void setAdRefreshTime(int seconds) {
		Logger.debug(logTag, "adapter setAdRefreshTime");
		// The controller turns 1 to 29 into 30 and keeps other values; -1 means a single load
		// only.
		if (controller != null)
			controller.trackEvent(seconds);
	}

	public void setIsAlwaysRequest(boolean isAlwaysRequest) {
		Logger.debug(logTag, "adapter setIsAlwaysRequest");
		if (controller != null)
			controller.setAlwaysRequest(isAlwaysRequest);
	}

	public void setScaleMode(int mode) {
		Logger.debug(logTag, "adapter setScaleMode");
		if (controller != null)
			controller.setScaleMode(mode);
	}

	public void setTag(String url) {
		Logger.debug(logTag, "adapter setTag");
		if (controller != null)
			controller.pageUrl = url;
	}

	public void setTagId(String tagId) {
		Logger.debug(logTag, "adapter setTagId");
		if (controller != null)
			controller.pageTitle = tagId;
	}

}
