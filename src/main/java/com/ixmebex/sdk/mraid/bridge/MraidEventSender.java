/*
 * Pushes MRAID state into the host's current WebView by loading "javascript:" URLs. Positions and
 * sizes are converted from pixels to dp before being passed to the mraid functions. Commands that
 * arrive before the host reports the page as finished are queued in pending, and runPending
 * replays them in arrival order.
 */
package com.ixmebex.sdk.mraid.bridge;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;

import com.ixmebex.sdk.core2.MraidLog;

public class MraidEventSender {
    private AdController host;
    private static final String TAG = MraidEventSender.class.getSimpleName();
    /** Commands that came before the page was there. */
    private final List<String> pending = new ArrayList<String>();

    protected MraidEventSender(AdController controller) {
        this.host = controller;
    }

    /**
     * Integer division truncates. At 480 dpi, 1080 px gives 1080*160/480 = 360 dp; at 420 dpi, 100
     * px gives 38. A densityDpi of zero would throw ArithmeticException.
     */
    private int toDp(int value) {
        return value * DisplayMetrics.DENSITY_DEFAULT / host.getDisplayMetrics().densityDpi;
    }

    protected void fireReadyEvent() {
        MraidLog.info(TAG, "fireReadyEvent");
        loadJavascript("mraid.fireReadyEvent();");
    }

    /**
     * Ignores an empty script or a null host. Otherwise it adds the prefix and loads the script in
     * whichever WebView the host currently reports, so a swapped WebView receives later scripts.
     */
    protected void loadJavascript(String script) {
        if (!TextUtils.isEmpty(script) && host != null) {
            String url = "javascript:" + script;
            host.getCurrentWebView().loadUrl(url);
        }

    }

    @SuppressLint("DefaultLocale")
    protected void fireStateChangeEvent() {
        MraidLog.info(TAG, "fireStateChangeEvent");
        // The host's state indexes the array, so it must be between 0 and 4; for example, 2 sends
        // 'expanded', and other values throw ArrayIndexOutOfBoundsException.
        String state = new String[]{"loading", "default", "expanded", "resized", "hidden"}[host.getState()];
        loadJavascript("mraid.fireStateChangeEvent('" + state + "');");
    }

    public void executeJavascript(String script) {
        loadJavascript(script);
    }

    /** A script from the native side, with or without its "javascript:" prefix. */
    void onMessage(String script) {
        // Strips one leading prefix because loadJavascript adds it back, so "javascript:foo()" and
        // "foo()" load the same URL.
        loadJavascript(script.startsWith("javascript:") ? script.substring("javascript:".length()) : script);
    }

    /** A command for the page; it waits until the page is there. */
    void onCommand(String script) {
        // Queued scripts stay in pending until runPending is called; nothing here sends them on
        // its own.
        if (host.isPageFinished()) {
            onMessage(script);
        } else {
            pending.add(script);
        }
    }

    void runPending() {
        // Replays in arrival order, then clears the list so no script is sent twice.
        for (String script : pending) {
            onMessage(script);
        }
        pending.clear();
    }

    protected void fireViewableChangeEvent() {
        MraidLog.info(TAG, "fireViewableChangeEvent");
        loadJavascript("mraid.fireViewableChangeEvent(" + host.isViewable() + ");");
    }

    protected void setCurrentPosition() {
        int x = host.getCurrentPosition().left;
        int y = host.getCurrentPosition().top;
        int width = host.getCurrentPosition().width();
        int height = host.getCurrentPosition().height();

        String msg = "setCurrentPosition [" + x + "," + y + "] (" + width + "x" + height + ")";
        MraidLog.info(TAG, msg);
        // The log line shows pixels, while the page receives the same rectangle in dp.
        loadJavascript("mraid.setCurrentPosition(" + this.toDp(x) + "," + this.toDp(y) + "," + this.toDp(width) + "," + this.toDp(height) + ");");
    }

    protected void setDefaultPosition() {
        int x = host.getDefaultPosition().left;
        int y = host.getDefaultPosition().top;
        int width = host.getDefaultPosition().width();
        int height = host.getDefaultPosition().height();
        String msg = "setDefaultPosition [" + x + "," + y + "] (" + width + "x" + height + ")";
        MraidLog.info(TAG, msg);
        loadJavascript("mraid.setDefaultPosition(" + this.toDp(x) + "," + this.toDp(y) + "," + this.toDp(width) + "," + this.toDp(height) + ");");
    }

    protected void setMaxSize() {
        MraidLog.info(TAG, "setMaxSize");
        int width = host.getMaxSize().width;
        int height = host.getMaxSize().height;
        String msg = "setMaxSize " + width + "x" + height;
        MraidLog.info(TAG, msg);
        loadJavascript("mraid.setMaxSize(" + this.toDp(width) + "," + this.toDp(height) + ");");
    }

    protected void setScreenSize() {
        MraidLog.info(TAG, "setScreenSize");
        int width = host.getScreenSize().width;
        int height = host.getScreenSize().height;
        String msg = "setScreenSize " + width + "x" + height;
        MraidLog.info(TAG, msg);
        loadJavascript("mraid.setScreenSize(" + this.toDp(width) + "," + this.toDp(height) + ");");
    }

    protected void setSupportedServices() {
        MraidLog.info(TAG, "setSupportedServices");
        // Sends six separate javascript loads, one per service; each value is read from the
        // feature checker of the host's native support.
        loadJavascript("mraid.setSupports(\"calendar\", " + host.getNativeSupport().getFeatureChecker().isCalendarSupported() + ");");
        loadJavascript("mraid.setSupports(\"inlineVideo\", " + host.getNativeSupport().getFeatureChecker().isInlineVideoSupported() + ");");
        loadJavascript("mraid.setSupports(\"sms\", " + host.getNativeSupport().getFeatureChecker().isSmsSupported() + ");");
        loadJavascript("mraid.setSupports(\"storePicture\", " + host.getNativeSupport().getFeatureChecker().isStorePictureSupported() + ");");
        loadJavascript("mraid.setSupports(\"tel\", " + host.getNativeSupport().getFeatureChecker().isTelSupported() + ");");
        loadJavascript("mraid.setSupports(\"email\", " + host.getNativeSupport().getFeatureChecker().isEmailSupported() + ");");
    }
}
