/*
 * Loads one interstitial-style ad for a placement and shows it as a full-screen overlay on top of
 * the hosting Activity's content frame. A caller registers an AdItstListener and calls
 * startLocationTracking, which triggers the request. When onResponse reports a received ad, the
 * caller calls showAd. showAd sizes the layout and creates the MRAID view; that view's ready
 * callback, through AdTouchAdapter, calls displayAd to attach the view with its logo and close
 * buttons. dismissAd, reached from the close button, removes the overlay and clears adView so that
 * showAd can run again.
 */
package com.ixmebex.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixmebex.sdk.SdkConfig;
import com.ixmebex.sdk.listener.AdItstListener;
import com.ixmebex.sdk.info.payload.AdRequest2;
import com.ixmebex.sdk.util.common.Logger;
import com.ixmebex.sdk.mraid.bridge.AdController;

import java.io.IOException;
import java.io.InputStream;

public class AdBannerController2 extends AdBaseController {
    /**
     * The MRAID view of the current ad. It is non-null only between createAdView and dismissAd,
     * and showAd uses it as its "already showing" guard.
     */
    private View adView;
    private int layoutWidth;
    private int layoutHeight;
    /**
     * Scale as a percentage from computeScale. It is passed to AdController and used by displayAd
     * to size the view.
     */
    private int scalePercent;
    /**
     * Full-screen RelativeLayout that is added to android.R.id.content and centers contentLayout
     * inside it.
     */
    private RelativeLayout container;
    private AdContentLayout contentLayout;
    private ImageButton closeButton2;
    /**
     * Package-private so that AdTouchAdapter can notify it too. Every notification is skipped
     * while this is null.
     */
    AdItstListener closeListener;

    /**
     * Instantiates a new ad banner controller.
     *
     * @param context     the context
     * @param placementId the placement id
     */
    public AdBannerController2(Context context, String placementId) {
        super(context, placementId);
        // The container is built here so that computeLayout can read its layout params before
        // anything is shown.
        initContainer();
    }

    private void initContainer() {
        container = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        container.setGravity(Gravity.CENTER);
        container.setLayoutParams(layoutParams);
    }

    private void addContentLayout(Context context) {
        // 插屏父布局
        contentLayout = new AdContentLayout(this, context);
        container.addView(contentLayout);
    }

    /**
     * Chooses the layout box and scale from the creative's size. The creative's width and height
     * must parse as integers, and the width must not be zero, because it is used as a divisor.
     */
    private void computeLayout() {
        int width = Integer.valueOf(creative.width);
        int height = Integer.valueOf(creative.height);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenWidth;
        int screenHeight;
        if (SdkConfig.animationEnabled) {
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenWidth = metrics.heightPixels;
            screenHeight = metrics.widthPixels;
        } else {
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        }
        // initContainer set these params to MATCH_PARENT, which is negative, so the two clamps
        // below apply only if positive sizes are set.
        int width1 = container.getLayoutParams().width;
        int height1 = container.getLayoutParams().height;
        if (width1 > 0) {
            layoutWidth = (width1 >= screenWidth) ? screenWidth : width1;
        }
        if (height1 > 0) {
            layoutHeight = (height1 < screenHeight) ? height1 : screenHeight;
        }
        // Both branches set both fields, so these are the values that computeScale receives.
        // Without a reference size, the box is the screen width plus a height that keeps the
        // creative's aspect ratio: a 320x50 creative on a 1080-pixel-wide screen gives 1080 x
        // (1080*50/320 = 168).
        if (!referenceSizeSet) {
            layoutWidth = screenWidth;
            layoutHeight = screenWidth * height / width;
        } else {
            layoutWidth = referenceWidth;
            layoutHeight = referenceHeight;
        }
        scalePercent = computeScale(width, height, layoutWidth, layoutHeight);
        Logger.debug("AdBaseContorller", "mediaWidth:" + width + "mediaHeight:"
                + height + "layoutWidth:" + layoutWidth + "layoutHeight:"
                + layoutHeight + "scale:" + scalePercent);
    }

    /**
     * Builds the AdController from the cached creative file, with allowedActions, an
     * AdTouchAdapter as its view listener and this controller as its MRAID callback. The container
     * is attached full screen but stays empty until the view reports ready and displayAd fills it.
     * The Activity cast relies on the instanceof check in showAd.
     */
    private void createAdView() {
        // 添加广告视图
        AdTouchAdapter adapter = new AdTouchAdapter(this);
        adView = new AdController(context, null, creative.cachedPath,
                allowedActions, adapter, this, scalePercent, creative.width,
                true);
        ((FrameLayout) ((Activity) context).findViewById(android.R.id.content)).addView(container,
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Runs from AdTouchAdapter.onViewReady. The ad size is the creative size times
     * scalePercent/100, capped to the layout box. For example, 320x50 at 337% gives 1078x168 in a
     * 1080x168 box.
     */
    final void displayAd() {
        addContentLayout(context);
        int imgWidth = Math.min(Integer.valueOf(creative.width) * scalePercent / 100, layoutWidth);
        int imgHeight = Math.min(Integer.valueOf(creative.height) * scalePercent / 100, layoutHeight);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                imgWidth, imgHeight);
        adView.setLayoutParams(layoutParams);
        contentLayout.addView(adView);
        // The id must exist before the two layout methods below run, because their RelativeLayout
        // rules anchor to adView.getId(). View.generateViewId requires API 17, so older versions
        // fall back to the shared nextId counter.
        if (Build.VERSION.SDK_INT >= 17)
            adView.setId(View.generateViewId());
        else
            adView.setId(nextId());
        layoutCloseIcon();
        addCloseButton(contentLayout);
        layoutCloseButton(contentLayout);
    }

    /**
     * Makes the close button a 30dp square aligned to the ad view's top-right corner. At a density
     * of 3.0 that is 90 px.
     */
    private void layoutCloseButton(View parents) {
        int scale = 30;
        int scaleSize = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, scale, displayMetrics);
        Logger.debug("AdBaseContorller", "size" + scaleSize);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                scaleSize, scaleSize);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, adView.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, adView.getId());
        closeButton2.setLayoutParams(layoutParams);
    }

    /**
     * Loads the normal and pressed close images from assets. If a load fails, the error is printed
     * and that state's drawable is left null. A click goes to CloseClickListener, which reports
     * and then dismisses.
     */
    private void addCloseButton(View parents) {
        closeButton2 = new ImageButton(context);
        closeButton2.setBackgroundColor(Color.TRANSPARENT);
        closeButton2.setOnClickListener(new CloseClickListener(this));
        BitmapDrawable normalCloseBtn = null;
        BitmapDrawable pressedCloseBtn = null;
        try {
            InputStream bis1 = context.getAssets().open(
                    "com.adchina.mraid.assets/close_button_normal.png");
            normalCloseBtn = new BitmapDrawable(context.getResources(), bis1);
            bis1.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            InputStream bis = context.getAssets().open(
                    "com.adchina.mraid.assets/close_button_pressed.png");
            pressedCloseBtn = new BitmapDrawable(context.getResources(), bis);
            bis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        StateListDrawable listDrawable = new StateListDrawable();
        // StateListDrawable uses the first entry that matches. The "not pressed" entry therefore
        // covers the idle state, and a press skips it and reaches the pressed image.
        listDrawable.addState(new int[]{-android.R.attr.state_pressed}, normalCloseBtn);
        listDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedCloseBtn);
        closeButton2.setImageDrawable(listDrawable);
        closeButton2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ((ViewGroup) parents).addView(closeButton2);
    }

    /**
     * Places the base class's closeButton, which is the logo button that opens a browser page, in
     * the ad view's bottom-right corner.
     */
    private void layoutCloseIcon() {
        // 添加loge按钮
        int ts = displayMetrics.densityDpi * 15 / 160;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ts,
                ts);
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, adView.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, adView.getId());
        closeButton.setLayoutParams(layoutParams);
        contentLayout.addView(closeButton);
    }

    /**
     * Removes the ad view and the overlay. Clearing adView lets a later showAd display the ad
     * again. The listener is told after the views are gone.
     */
    final void dismissAd() {
        if (adView != null) {
            contentLayout.removeView(adView);
        }
        ((FrameLayout) ((Activity) context).findViewById(android.R.id.content)).removeView(container);
        adView = null;
        if (closeListener != null)
            closeListener.onCloseItst();
    }

    /**
     * Sets the close listener.
     *
     * @param closeListener the new close listener
     */
    public void setCloseListener(AdItstListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Called by AdRequestHandler.onSuccess after it has stored placement, slot, creative and
     * cachedPath. The ad is accepted only when the first creative's format equals "itst" (ignoring
     * case) and a cached file path exists; any other case goes to onLoadFailed. Empty ad, creative
     * or media lists throw IndexOutOfBoundsException.
     */
    @Override
    protected void onResponse(AdRequest2 adResponse) {
        String adType = adResponse.ads.get(0).creatives.get(0).adFormat;
        creative = adResponse.ads.get(0).creatives.get(0).mediaFiles.get(0);

        if (adType.equalsIgnoreCase("itst") && creative != null
                && !TextUtils.isEmpty(creative.cachedPath)) {
            Logger.debug(this, "itst onSuccess" + creative.url);
            if (closeListener != null) {
                closeListener.onReceivedItstAd();
            }
        } else {
            onLoadFailed();
        }
    }

    @Override
    public void startLocationTracking() {
        // start() is called even when the base method returns early because tracking has already
        // started, so every call here sends a new request.
        super.startLocationTracking();
        start();
    }

    @Override
    protected void onLoadFailed() {
        // 加载广告失败
        if (closeListener != null) {
            closeListener.onFailedToReceiveItstAd();
        }
    }

    /**
     * Needs an Activity context. A finishing Activity or an ad that is already showing is only
     * logged. A missing creative, meaning no successful response yet, reports a failure to the
     * listener.
     */
    public void showAd() {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                Logger.debug(this, "context instanceof Activity is finishing");
                return;
            } else if (adView != null) {
                Logger.debug(this, "itst is already showing");
            } else if (creative == null) {
                Logger.warn(this, "itst mAdMateriadl is null");
                if (closeListener != null) {
                    closeListener.onFailedToReceiveItstAd();
                }
            } else {
                computeLayout();
                // 添加广告视图
                createAdView();
            }
        } else {
            Logger.warn(this, "context must instanceof Activity");
        }
    }
}
