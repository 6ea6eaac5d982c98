/*
 * Adapts an SDK banner for mediation. The constructor creates the banner at the given reference
 * size, registers itself as the listener and starts loading. SDK callbacks are then passed on to
 * the stored CustomEventBannerListener. Call setCustomListener right after construction, because
 * the callbacks use the listener without a null check.
 */
package com.misatia.prettydaily.ads;

import android.content.Context;
import android.view.View;

import com.ixmebex.sdk.ads.AdBannerView;
import com.ixmebex.sdk.listener.AdBannerListener;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

/**
 * 為Banner類型廣告定制一個印刻力型的廣告載入器的類
 */
public class ClickForceBannerLoader implements AdBannerListener {

	private CustomEventBannerListener customListener;
	private Context context;
	private AdBannerView adBanner;
	
	/**
	 * 印刻力Banner廣告的類建構式。接受四個參數：Context，廣告標識，實際的寬度，實際的高度
	 */
	public ClickForceBannerLoader(Context cxt, String adKey, int width, int height) {

		context = cxt;
		adBanner = new AdBannerView(context, adKey);
		adBanner.setAdBannerListener(this);
		adBanner.setScaleMode(1);
		adBanner.setAdReferenceSize(width, height);
		adBanner.start();
	}

	/**
	 * 定義點擊事件，用於發出一次開啟應用訊息
	 */
	@Override
	public void onClickBanner() {
		if(adBanner != null) {
			customListener.onClick();
			adBanner.pause();
		}
	}

	/**
	 * 定義獲取廣告失敗事件，用於發出一次警告訊息
	 */
	@Override
	public void onFailedToReceiveBannerAd() {
			customListener.onFailedToReceiveAd();
	}

	/**
	 * 定義獲取廣告成功事件，用於設定佈局並顯示廣告內容
	 */
	@Override
	public void onReceiveBannerAd() {
		if(adBanner != null) {
			// The listener receives the banner view itself to place in its layout. Only after that
			// is the banner made visible and shown.
			customListener.onReceivedAd(adBanner);
			adBanner.setVisibility(View.VISIBLE);
			adBanner.show();
		}
	}

	/**
	 * 外部使用該方法保存印刻力Banner的監聽類，方便當前對象內部調用監聽事件
	 */
	public void setCustomListener(CustomEventBannerListener customListener) {
		this.customListener = customListener;
	}

	/**
	 * 停止提供Banner類型的廣告
	 */
	public void stop() {
		if(adBanner != null){
			adBanner.stop();
		}
	}
}
