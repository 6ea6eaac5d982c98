/*
 * Drives a banner's refresh and display on top of AdBaseController. startLocationTracking
 * schedules refreshTask on a Timer. onResponse keeps the first media file as the creative and
 * tells the banner listener. sendImpression builds an AdController, and when BannerTouchListener
 * reports it ready, layoutBanner sizes it, swaps it in, places the close button and animates both.
 * pauseVisible stops refreshing and resumeVisible restarts it, unless alwaysRequest is set. The
 * active, paused, stopRequested, clickable and loaded flags gate each restart.
 */
package com.ixmebex.sdk.core;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ixmebex.sdk.SdkConfig;
import com.ixmebex.sdk.anim.RandomAnimator;
import com.ixmebex.sdk.info.payload.AdRequest2;
import com.ixmebex.sdk.launch.AdLaunchListener;
import com.ixmebex.sdk.listener.AdBannerListener;
import com.ixmebex.sdk.mraid.bridge.AdController;
import com.ixmebex.sdk.util.common.Logger;
import com.ixmebex.sdk.view.AdBrowserView;

import java.util.Timer;
import java.util.TimerTask;

/***
 * AdBannerController广告控制器类. (本类只处理AdBannerView)
 * <p>
 * 
 * <br>
 * 
 */
public class AdBannerController extends AdBaseController implements
		AdLaunchListener {
	/** 广告被点击关闭后的处理接口 */
	private AdLaunchListener launchListener;

	/** 记录配置的广告父布局 */
	private AdBannerAdapter container;

	/**
	 * Refresh period in seconds; -1 means load once without repeating, as scheduleRefresh, stop
	 * and startRefresh check.
	 */
	int refreshSeconds = 30; // 广告刷新时间,默认30
	/** 默认广告的刷新时间. */
	private final int defaultRefresh = 30;
	/** 广告缩放比例 */
	private int scale;
	/** 是否不挂起广告刷新. */
	private boolean alwaysRequest = false;
	/** 记录广告view的宽 */
	private int layoutWidth;
	/** 记录广告view的高. */
	private int layoutHeight;
	/** 显示的媒体类型，文字或者图片等 */
	private View currentView;
	/** 旧显示的媒体类型 */
	private View previousView;

	/** 广告主用于设置监听 */
	AdBannerListener bannerListener;

	/** 广告刷新任务*/
	TimerTask refreshTask = new TimerRefreshTask(this);
	/** 广告刷新定时器 */
	Timer refreshTimer = new Timer();

	/** 广告刷新handler */
	public Handler handler = new TimerHandler(this);

	/**
	 * 构造广告controller类时必须的参数.
	 * 
	 * @param cxt
	 *            调用的activity
	 * @param tagId
	 *            广告id
	 */
	public AdBannerController(Context cxt, String tagId, AdBannerAdapter layout) {
		super(cxt, tagId);
		this.container = layout;
		// Registers with AdBrowserView's static launch listener, so browser launch and dismiss
		// pause and resume this banner; stop clears it.
		AdBrowserView.setLaunchListener(this);
	}

	private void scheduleRefresh() {
		Logger.info("initBanner");
		// The first run comes after 100 ms and then repeats every refreshSeconds, for example
		// every 30000 ms for 30. When refreshSeconds is -1 it runs only once.
		if (refreshSeconds != -1) {
			refreshTimer.schedule(refreshTask, 100, refreshSeconds * 1000);
		} else {
			refreshTimer.schedule(refreshTask, 100);
		}
	}

	/***
	 * 
	 * createBannerView 负责具体创建View
	 * 
	 * @param
	 * @return void
	 */
	private void createBannerView() {
		BannerTouchListener bannerListener = new BannerTouchListener(this);
		// The scale must be computed before the AdController is built, because the controller
		// receives it. previousView keeps the shown ad so layoutBanner can remove it after adding
		// the new one.
		computeScale();
		// 显示旧的资源时需要
		previousView = currentView;

		currentView = new AdController(context, null, creative.cachedPath,
				allowedActions, bannerListener, this, scale, creative.width);

	}

	/***
	 * 
	 * layoutBanner banner布局类型的确认
	 * 
	 * @param
	 * @return void
	 */
	final void layoutBanner() {

		// Scale acts as a percentage, and the result is capped by the layout box. Example: a
		// 320x50 creative at scale 150 in a 400x75 box gives min(480,400)=400 by min(75,75)=75.
		int width = Math.min((Integer.valueOf(creative.width) * scale / 100),
				layoutWidth);
		int height = Math.min((Integer.valueOf(creative.height) * scale / 100),
				layoutHeight);

		FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(width, height);
		currentView.setLayoutParams(bannerParams);

		// An id is needed because the close button's RelativeLayout rules align to it;
		// View.generateViewId exists only from API 17.
		if (Build.VERSION.SDK_INT >= 17)
			currentView.setId(View.generateViewId());
		else
			currentView.setId(nextId());

		// The new view is added before the old one is removed, so no empty frame shows between
		// ads.
		container.addView(currentView);
		if (previousView != null) {
			container.removeView(previousView);
		}
		layoutCloseButton();
		
		int viewLeft = currentView.getLeft();
		int viewRight = currentView.getRight();

		playAnimations();
	}

	private void layoutCloseButton() {

		// 读取屏幕密度
		float densityDpi = displayMetrics.densityDpi;

		// 15 dp in pixels: densityDpi 480 gives 480*15/160 = 45 px, and 160 gives 15 px.
		int length = (int) (densityDpi * 15 / 160);

		RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(
				length, length);

		closeButtonParams.addRule(RelativeLayout.ALIGN_BOTTOM,
				currentView.getId());
		closeButtonParams.addRule(RelativeLayout.ALIGN_RIGHT,
				currentView.getId());

		closeButton.setLayoutParams(closeButtonParams);

		// Removing first lets the button be re-added without a parent conflict, and it is placed
		// last, so it is drawn above the ad.
		container.removeView(closeButton);
		container.addView(closeButton);

	}

	/***
	 * 
	 * computScale计算要显示的图片，文字等资源要被放大或者缩小的倍数
	 * 
	 * @param
	 * @return void
	 */
	private void computeScale() {
		int screen_width;
		int screen_height;
		if (creative == null || creative.width == null || creative.height == null) {

			Logger.warn("AdBaseContorller", "mAdMedia: " + creative + "width: "
					+ (creative != null ? creative.width : null) + "height: "
					+ (creative != null ? creative.height : null));

			scale = 1;
			return;

		}

		int adWidth = Integer.valueOf(creative.width);
		int adHeight = Integer.valueOf(creative.height);

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// With animationEnabled the raw display metrics are used; otherwise the values are swapped
		// in landscape, so they are read as in portrait.
		if (SdkConfig.animationEnabled) {
			screen_width = dm.widthPixels;
			screen_height = dm.heightPixels;
		} else {
			int oriention = context.getResources().getConfiguration().orientation;
			if (oriention == Configuration.ORIENTATION_LANDSCAPE) {
				screen_width = dm.heightPixels;
				screen_height = dm.widthPixels;
			} else {
				screen_width = dm.widthPixels;
				screen_height = dm.heightPixels;
			}
		}

		// With the MATCH_PARENT params set in AdBannerAdapter.init both values are -1, so the two
		// clamps below are skipped.
		int containerWidth = container.getLayoutParams().width;
		int containerHeight = container.getLayoutParams().height;

		// 最终容器限制宽度
		if (containerWidth > 0) {
			layoutWidth = (containerWidth >= screen_width ? screen_width
					: containerWidth);
		}
		// 最终容器限制高度
		if (containerHeight > 0) {
			layoutHeight = (containerHeight < screen_height ? containerHeight
					: screen_height);
		}
		// 非指定宽高的，默认宽满屏，高按比例
		if (!referenceSizeSet) {

			layoutWidth = screen_width;
			// Full screen width, with the height in the creative's aspect ratio: a 320x50 ad on a
			// 1080 px screen gives 50*1080/320 = 168 after integer division.
			layoutHeight = (int) ((adHeight * screen_width) / adWidth);

		} else {
			layoutWidth = referenceWidth;
			layoutHeight = referenceHeight;
		}

		scale = computeScale(adWidth, adHeight, layoutWidth, layoutHeight);

		Logger.debug("AdBaseContorller", "mediaWidth:" + adWidth + "mediaHeight:"
				+ adHeight + "layoutWidth:" + layoutWidth + "layoutHeight:"
				+ layoutHeight + "scale:" + scale);
	}

	/**
	 * 重置刷新状态标志
	 */
	private void resetFlags() {
		// Clears every flag that requestAd and startRefresh test, so the next startRefresh can
		// post a reload.
		active = false;
		paused = false;
		stopRequested = false;
		clickable = false;
		loaded = false;
	};

	@Override
	public void onLaunched() {
		if (!alwaysRequest) {
			pauseVisible();
		}
	}

	/**
	 * trackEvent.
	 * 
	 * @param seconds
	 *            the seconds
	 */
	public void trackEvent(int seconds) {
		// Intervals from 1 to 29 are raised to 30, while 0, negatives such as -1, and values of 30
		// or more are kept. For example, 10 becomes 30 and 45 stays 45.
		if (seconds < defaultRefresh && seconds > 0) {
			refreshSeconds = defaultRefresh;
		} else {
			refreshSeconds = seconds;
		}
	}

	/**
	 * 设置广告的监听.
	 * 
	 * @param listener
	 */
	public void setAdBannerListener(AdBannerListener listener) {
		bannerListener = listener;
	}

	/**
	 * 设置关闭响应.
	 * 
	 * @param listener
	 */
	public void setAdLaunchListener(AdLaunchListener listener) {
		launchListener = listener;
	}

	@Override
	protected void onResponse(AdRequest2 request) {

		// Only the first ad, creative and media file are used. The media becomes the shared
		// creative even when the checks below reject it.
		String type = request.ads.get(0).creatives.get(0).adFormat;

		creative = request.ads.get(0).creatives.get(0).mediaFiles.get(0);
		// Fails unless the format is ban, in any case, and the media has a cached local path to
		// show.
		if (!type.equalsIgnoreCase("ban") || creative == null
				|| TextUtils.isEmpty(creative.cachedPath)) {

			onLoadFailed();
			return;
		}

		Logger.debug(this, "banner onSuccessed" + creative.url);

		if (bannerListener != null)
			bannerListener.onReceiveBannerAd();
	}

	public void setAlwaysRequest(boolean alwaysRequest) {
		this.alwaysRequest = alwaysRequest;
	}

	@Override
	public void onDismissed() {
		if (!alwaysRequest) {
			resumeVisible();
		}
	}

	public boolean requestAd() {
		if (!active && !paused && !stopRequested && !clickable && !loaded)
			return true;
		else
			return false;
	}

	@Override
	public void startLocationTracking() {
		super.startLocationTracking();
		started = true;
		scheduleRefresh();
	}

	public void sendImpression() {
		createBannerView();
	}

	@Override
	protected void onLoadFailed() {
		if (bannerListener != null)
			bannerListener.onFailedToReceiveBannerAd();
	}

	protected void playAnimations() {
		RandomAnimator.playRandomAnimation(currentView);
		RandomAnimator.playRandomAnimation(closeButton);
	}

	/**
	 * 当该广告controller对应的AdBannerView不显示时触发.
	 * <p>
	 * 主要为了处理广告刷新；所以设置 停止刷新状态关键字loaded.
	 */
	public final void pauseVisible() {
		Logger.debug(this, "visibilePause");
		if (!alwaysRequest) {
			// loaded is set before stop, so startRefresh refuses to reload until resumeVisible
			// resets the flags.
			loaded = true;
			stop();
		}
	}

	/**
	 * 当AdBannerController对应的AdBannerView部管什么情况正常显示时的触发。*.
	 */
	public final void resumeVisible() {
		Logger.debug(this, "visibileResume");
		if (!alwaysRequest) {
			// The flags are cleared first; otherwise the loaded flag left by pauseVisible or stop
			// would block startRefresh.
			resetFlags();
			startRefresh();
		}
	}

	/**
	 * 停止广告退出时的处理
	 */
	@Override
	public void stop() {
		super.stop();
		if (refreshSeconds != -1) {
			if (refreshTask != null)
				refreshTask.cancel();
			refreshTask = null;
			if (refreshTimer != null)
				refreshTimer.cancel();
			refreshTimer = null;
		}
		// The static launch listener is cleared, so a stopped banner no longer reacts to browser
		// launches; startRefresh registers it again.
		AdBrowserView.setLaunchListener(null);
		loaded = true;
	}

	/**
	 * 重新出发刷新
	 */
	public final void startRefresh() {

		Logger.debug(this, String.valueOf((refreshSeconds != -1))
				+ String.valueOf(active) + String.valueOf(paused)
				+ String.valueOf(clickable) + String.valueOf(stopRequested)
				+ String.valueOf(loaded));
		if (refreshSeconds != -1 && !active && !paused && !stopRequested
				&& !clickable && !loaded) {
			// A fresh task and timer replace the cancelled ones, since a cancelled Timer cannot
			// schedule again. The reload itself is posted to handler as message 1 after
			// refreshSeconds, for example 30000 ms.
			refreshTask = new TimerReloadTask(this);
			refreshTimer = new Timer();
			Message msg = handler.obtainMessage(1);
			handler.sendMessageDelayed(msg, refreshSeconds * 1000);
		}
		AdBrowserView.setLaunchListener(this);
		started = true;
	}

}
