/*
 * Callback from the AdController built by AdBannerController: readiness triggers layout and a load
 * report. A touch down records a click and, for image creatives, tells the listener and handles
 * the click.
 */
package com.ixmebex.sdk.core;

import android.view.MotionEvent;

import com.ixmebex.sdk.ImageFormats;
import com.ixmebex.sdk.mraid.MraidViewListener;
import com.ixmebex.sdk.mraid.bridge.AdController;

/***
 * 
 * BannerTouchListener 封装了AdController回调接口，主要是做了一些广告资源上报处理
 * 
 */
class BannerTouchListener implements MraidViewListener {
	/** 记录生成的该类中的AdBannerController */
	final AdBannerController owner;

	BannerTouchListener(AdBannerController that){
		super();
		owner = that;
	}

	@Override
	public void onViewReady(AdController view) {
		// Layout waits for this readiness call, and only then is the load reported.
		owner.layoutBanner();
		//加载成功上报
		owner.reportAndTrack(10);
	}

	@Override
	public void onTouch(AdController view, MotionEvent e) {
		switch ((e.getAction())) {
		case MotionEvent.ACTION_DOWN:
			owner.sendClickTrack();

			// Every down event is click-tracked, but only jpg, png and gif creatives notify the
			// listener and run handleClick.
			if (ImageFormats.isImageFormat(owner.creative.type)) {

				if (owner.bannerListener != null)
					owner.bannerListener.onClickBanner();
				owner.handleClick();
			}

		}
	}


}
