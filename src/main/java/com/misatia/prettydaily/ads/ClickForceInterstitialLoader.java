/*
 * Adapts an SDK interstitial for mediation. The constructor sizes it from the screen width,
 * registers itself as the listener and starts loading. The received, displayed and failed
 * callbacks are passed on to the stored listener. Once the ad has been stopped or has failed,
 * adItst is null, and show and stop then do nothing.
 */
package com.misatia.prettydaily.ads;

import android.content.Context;

import com.ixmebex.sdk.ads.AdInterstitial;
import com.ixmebex.sdk.listener.AdItstListener;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

/**
 * 為Ininterstitial類型廣告定制一個印刻力型的廣告載入器的類
 */
public class ClickForceInterstitialLoader implements AdItstListener {

	private CustomEventInterstitialListener customListener;
	private Context context;
	private AdInterstitial adItst;
	
	/**
	 * 印刻力Interstitial廣告的類建構式。接受參數：廣告標識
	 * 
	 */
	public ClickForceInterstitialLoader(Context cxt, String adKey) {

		context = cxt;
		// Width is 80% of the screen width and height is 1.5 times that. A 1080 px wide screen
		// gives 864 by 1296 px, and the int casts drop any fraction.
		int itstWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
		int itstHeight = (int) (1.5 * itstWidth);
		adItst = new AdInterstitial(context, adKey, itstWidth, itstHeight);
		adItst.setAdItstListener(this);
		adItst.setScaleMode(1);
		adItst.start();
	}

	/**
	 * 定義點擊事件，用於發出一次開啟應用訊息，在不同廣告聯盟下可以被無視
	 */
	@Override
	public void onClickItst() {

	}

	/**
	 * 定義Interstitial類型廣告被關閉事件，用於發出一次關閉應用訊息，在不同廣告聯盟下可以被無視
	 */
	@Override
	public void onCloseItst() {

	}

	/**
	 * 定義Interstitial類型廣告被開啟事件，用於發出一次開啟應用訊息
	 */
	@Override
	public void onDisplayItst() {
		customListener.onPresentScreen();
	}

	/**
	 * 定義獲取廣告失敗事件，用於發出一次警告訊息
	 */
	@Override
	public void onFailedToReceiveItstAd() {
		if(adItst != null) {
			adItst.stop();
			// Clearing the reference turns later show and stop calls into no-ops, so stop never
			// reaches an ad that is already stopped.
			adItst = null;
		}
		customListener.onFailedToReceiveAd();
	}

	/**
	 * 定義獲取廣告成功事件，用於設定佈局並顯示廣告內容
	 */
	@Override
	public void onReceivedItstAd() {
		if(adItst != null) {
			customListener.onReceivedAd();
			adItst.pause();
		}
	}

	/**
	 * 外部使用該方法保存印刻力Interstitial的監聽類，方便當前對象內部調用監聽事件
	 */
	public void setCustomListener(CustomEventInterstitialListener customListener) {
		this.customListener = customListener;
	}

	/**
	 * 停止詢廣告請求並顯示該Interstitial類型的廣告
	 */
	public void show() {
		if(adItst != null){
			adItst.pause();
		}
	}
	
	/**
	 * 停止提供Interstitial類型的廣告
	 */
	public void stop() {
		if(adItst != null){
			adItst.stop();
			adItst = null;
		}
	}
}
