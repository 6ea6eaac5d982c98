/*
 * Shows a 50 dp tall banner ad as HTML inside a WebView. Request stores the activity and ad id,
 * sets up the page client and settings, and, when a network is connected, starts an
 * AdViewAsyncTask that fetches the page and loads it. After each load, the task arms one shared
 * timer runnable, which either destroys the view or starts another fetch. With reloading on, the
 * ad is therefore refreshed every mReloadTime seconds. Set the listener and flags before Request:
 * Request copies the listener into the page client, and the task reads the flags after loading.
 */
package com.misatia.prettydaily.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.misatia.prettydaily.base.PrettyDailyApp;

public class AdView extends WebView {

	private static final String TAG = "AdView";
	private int mAdvertiseId;
	/**
	 * Delays are in seconds. Both setters raise any value under 10 to 10, so SetAutoDestroyAd(3)
	 * stores 10.
	 */
	private int mDestoryTime = 10;
	private Handler mHandlerTime = new Handler();
	private int mReloadTime = 20;

	private Activity mAct;
	private CustomEventBannerListener customListener;

	boolean mIsAutoDestory = false;
	boolean mIsReloadAd = false;

	private int fontSize=16;
	private String fontColor="#9999";

	/**
	 * One runnable serves both timers, so at run time it checks the flags to decide whether to
	 * destroy or reload.
	 */
	private Runnable timerRun = new AdViewTimer(this);

	public AdView(Context context) {
		super(context);
	}

	final void runAsyncTask() {
		AdViewAsyncTask atask = new AdViewAsyncTask();

		atask.execute(this);
	}

	public void AutoDestoryAdWaitTime() {
		if (mDestoryTime >= 1) {
			// Converts seconds to milliseconds for the Handler, so the default 10 becomes 10000.
			mHandlerTime.postDelayed(timerRun, mDestoryTime * 1000);
		}
	}

	public void ReloadAdWaitTime() {
		if (mReloadTime >= 1) {
			mHandlerTime.postDelayed(timerRun, mReloadTime * 1000);
		}
	}

	public AdView Request(Activity act, int advertiseid) {
		mAct = act;
		mAdvertiseId = advertiseid;

		AdWebViewClient webClient = new AdWebViewClient().setComponent(act);
		webClient.setCustomEventBannerListener(customListener);
		setWebViewClient(webClient);

		getSettings().setJavaScriptEnabled(true);
		// 支援縮放
		getSettings().setSupportZoom(true);
		getSettings().setBuiltInZoomControls(true);

		int height = PrettyDailyApp.dpToPx(50.0F);
		setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height));

		setBackgroundColor(android.R.color.transparent);

		// Without a connection no fetch starts and the view stays empty. The timers are never
		// armed either, because only a finished task arms them.
		if (haveInternet()) {
			runAsyncTask();
		}

		return this;
	}

	public void SetAutoDestroyAd(int aTime) {
		aTime = aTime < 10 ? 10 : aTime;
		mDestoryTime = aTime;
	}

	public void SetIsAutoDestroyAd(boolean aConetnt) {
		mIsAutoDestory = aConetnt;
	}

	public void SetIsReloadAd(boolean aConetnt) {
		mIsReloadAd = aConetnt;
	}

	public void SetfontSize(int size){
		fontSize=size;
	}
	public void Setfontcolor(String color){
		fontColor=color;
	}
	public int getAdvertiseId() {
		return mAdvertiseId;
	}

	public int getDestoryTime() {
		return mDestoryTime;
	}

	public String getFontColor() {
		return fontColor;
	}

	public int getFontSize() {
		return fontSize;
	}

	public boolean getIsAutoDestory() {
		return mIsAutoDestory;
	}

	public boolean getIsReloadAd() {
		return mIsReloadAd;
	}

	public int getReloadTime() {
		return mReloadTime;
	}

	public boolean haveInternet() {

		boolean result = false;

		// Only Request sets mAct, so this must not run before Request.
		ConnectivityManager connManager = (ConnectivityManager) mAct
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = connManager.getActiveNetworkInfo();

		if (info == null || !info.isConnected()) {
			result = false;
		} else {
			if (!info.isAvailable()) {
				result = false;
			} else {
				result = true;
			}

		}

		return result;
	}

	public void setCustomListener(CustomEventBannerListener listener) {
		customListener = listener;
	}

	public void setReloadTime(int aTime) {
		mReloadTime = aTime < 10 ? 10 : aTime;
	}

}
