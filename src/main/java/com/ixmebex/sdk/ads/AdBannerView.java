/*
 * Public banner container that an app places in its layout. The constructor centres the content
 * and builds an AdBannerAdapter, which adds itself as a child and owns the controller. Each public
 * call logs and then forwards to that adapter. Window visibility changes pause and resume
 * refreshing, and detaching from the window stops the ad.
 */
package com.ixmebex.sdk.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixmebex.sdk.core.AdBannerAdapter;
import com.ixmebex.sdk.launch.AdLaunchListener;
import com.ixmebex.sdk.listener.AdBannerListener;
import com.ixmebex.sdk.util.common.Logger;

/***
 * 广告的一个特殊类型：Banner广告。广告View的直接容器。该类是封装类，将直接与调用App进行交互，并封装了内部处理机制。（
 * 该类对应的控制器类是AdBannerController）
 */
public class AdBannerView extends LinearLayout {


    private AdBannerAdapter adapter;
    private int savedVisibility = View.GONE;

    public AdBannerView(Context context, String tagId) {
        super(context);
        setGravity(Gravity.CENTER);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        init(context, tagId);
    }

    public void start() {
        Logger.debug("AdBanner", "start");
        if (adapter != null)
            adapter.start();
    }

    /**
     * init 初始化
     * 
     * @Title: init
     * @param context
     * @return void
     */
    private void init(Context context, String tagId) {
        Logger.debug("AdBanner", "init");
        adapter = new AdBannerAdapter(context);
        adapter.init(context, tagId, this);
    }

    /**
     * setAdReferenceSize 根据布局文件中的宽度高度信息 设置广告容器width height值，
     * 
     * @Title: setAdReferenceSize
     * @param width
     * @param height
     * @return boolean
     */
    public boolean setAdReferenceSize(int width, int height) {
        Logger.debug("AdBanner", "setAdReferenceSize");
        // Zero or negative sizes return false without reaching the adapter; otherwise the
        // adapter's answer is returned.
        if (width > 0 && height > 0 && adapter != null)
            return adapter.setAdReferenceSize(width, height);
        else
            return false;
    }

    /**
     * stop 停止接收广告
     */
    public void stop() {
        Logger.debug("AdBanner", "stop");
        // The view hides itself before the adapter stops, so a stopped banner takes no space in
        // the layout.
        this.setVisibility(View.GONE);
        if (adapter != null)
            adapter.stop();
    }
    
    /**
     * pause 当每次去其他activity时，这里pause需要停止刷新广告
     */
    public void pause() {
        Logger.debug("AdBanner", "pause");
        if (adapter != null)
            adapter.pause();
    }

    /**
     * resume 当再次调用activity时 需要重新刷新广告
     */
    public void resume() {
        Logger.debug("AdBanner", "resume");
        if (adapter != null)
            adapter.resume();
    }

    /**
     * show 当广告物料需要上报时
     */
    public void show() {
        Logger.debug("AdBanner", "show");
        if (adapter != null)
            adapter.show();
    }

    @Override
    protected void onDetachedFromWindow() {
        Logger.debug(this, "onDetachedFromWindow");
        // Stopping on detach stops the controller, which cancels its refresh timer when the
        // refresh is periodic, so a removed banner does not keep reloading.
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
        Logger.debug(this, "onWindowVisibilityChanged");
        // savedVisibility records whether the banner was showing when the window was hidden.
        // Example: the view is VISIBLE and the window goes GONE, so VISIBLE is stored, the view
        // turns INVISIBLE and refreshing pauses; when the window returns to VISIBLE the view is
        // shown again and resumed. Window changes to INVISIBLE match neither branch and change
        // nothing.
        if (visibility == View.VISIBLE) {
            if (savedVisibility == View.VISIBLE) {
                setVisibility(View.VISIBLE);
                resume();
            }
        } else if (visibility == View.GONE) {
            // A banner that was already hidden or gone keeps that state remembered, so it is not
            // shown or resumed when the window returns.
            if (this.getVisibility() != View.VISIBLE) {
                savedVisibility = this.getVisibility();
            } else {
                savedVisibility = View.VISIBLE;
                setVisibility(View.INVISIBLE);
                pause();
            }
        }
        super.onWindowVisibilityChanged(visibility);
    }


    /**
     * 设置广告监听;
     * 
     * @param listener
     */
    public void setAdBannerListener(AdBannerListener listener) {
        Logger.debug("AdBanner", "setAdBannerListener");
        adapter.setAdBannerListener(listener);
    }

    public void setAdLaunchListener(AdLaunchListener listener) {
        Logger.debug("AdBanner", "setAdLaunchListener");
        adapter.setAdLaunchListener(listener);
    }

    /**
     * setADRefreshTime 如果有持续获取广告的需求，可以设置刷新时间
     * 
     * @param seconds
     */
    public void setAdRefreshTime(int seconds) {
        Logger.debug("AdBanner", "setAdRefreshTime");
        // The controller raises values from 1 to 29 up to 30, and -1 means a single load with no
        // repeat.
        if (adapter != null)
            adapter.setAdRefreshTime(seconds);
    }

    /**
     * setIsAlwaysRequest 开启该 参数将不会默认挂起广告刷新
     * 
     * @param isAlwaysRequest
     */
    public void setIsAlwaysRequest(boolean isAlwaysRequest) {
        Logger.debug("AdBanner", "setIsAlwaysRequest");
        if (adapter != null)
            adapter.setIsAlwaysRequest(isAlwaysRequest);
    }

    /**
     * setScaleMode
     * @param mode
     */
    public void setScaleMode(int mode) {
        Logger.debug("AdBanner", "setScaleMode");
        if (adapter != null)
            adapter.setScaleMode(mode);
    }

    public void setTag(String url) {
        Logger.debug("AdBanner", "setTag");
        if (adapter != null)
            adapter.setTag(url);
    }

    public void setTagId(String tagId) {
        Logger.debug("AdBanner", "setTagId");
        if (adapter != null)
            adapter.setTagId(tagId);
    }
}
