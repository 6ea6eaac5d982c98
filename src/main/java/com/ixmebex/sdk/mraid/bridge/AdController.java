/*
 * Builds the ad's container. The constructor makes one MraidEventSender for the script side and an
 * MraidController, given a JsMessageHandler on the main looper, for the native side. Each layout
 * records the view's screen rectangle and the room its parent gives it; the getters hand these out
 * as the same objects, updated in place. Sensors are registered when the view is attached to a
 * window and unregistered when it leaves, and setPageFinished posts a DeferredTask once the page
 * has loaded.
 */
package com.ixmebex.sdk.mraid.bridge;

import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.ixmebex.sdk.mraid.MraidCallback;
import com.ixmebex.sdk.mraid.MraidViewListener;
import com.ixmebex.sdk.mraid.state.ViewSettings;

/**
 * The view an ad shows in: it holds the ad's web view (built by MraidController, its native side)
 * and sends the page its state, sizes and events (MraidEventSender, its script side). The
 * device's sensors report to the page while the view is attached.
 */
public class AdController extends RelativeLayout {
    private final MraidEventSender javascriptSupport;
    private final MraidController nativeSupport;
    /** Page scripts from the native side go to the page through these. */
    final MraidEventSender viewListener;
    /**
     * The constructor sets viewListener, mraidListener and javascriptSupport to the same object.
     */
    final MraidEventSender mraidListener;
    private final boolean interstitial;
    private final DisplayMetrics displayMetrics;
    private final Rect currentPosition = new Rect();
    private final Rect defaultPosition = new Rect();
    /**
     * The room the parent gives the view, refreshed on every layout.
     */
    private final ViewSettings maxSize = new ViewSettings();
    private final ViewSettings screenSize = new ViewSettings();
    /** 0 loading, 1 default, 2 expanded, 3 resized, 4 hidden. */
    private int state = 0;
    /**
     * A DeferredTask is posted each time this is set to true.
     */
    private boolean pageFinished = false;

    public AdController(Context context, String baseUrl, String content, String[] features,
            MraidViewListener listener, MraidCallback callback, int scale, String width) {
        // Builds a view that is not interstitial.
        this(context, baseUrl, content, features, listener, callback, scale, width, false);
    }

    public AdController(Context context, String baseUrl, String content, String[] features,
            MraidViewListener listener, MraidCallback callback, int scale, String width, boolean interstitial) {
        super(context);
        this.interstitial = interstitial;
        // The screen size is taken once, here, from the display metrics.
        displayMetrics = context.getResources().getDisplayMetrics();
        screenSize.width = displayMetrics.widthPixels;
        screenSize.height = displayMetrics.heightPixels;
        javascriptSupport = new MraidEventSender(this);
        viewListener = javascriptSupport;
        mraidListener = javascriptSupport;
        nativeSupport = new MraidController(this, new JsMessageHandler(this, Looper.getMainLooper()), baseUrl,
                content, features, listener, callback, scale, null, interstitial);
    }

    public MraidEventSender getJavascriptSupport() {
        return javascriptSupport;
    }

    public MraidController getNativeSupport() {
        return nativeSupport;
    }

    public WebView getCurrentWebView() {
        return nativeSupport.webView;
    }

    public DisplayMetrics getDisplayMetrics() {
        return displayMetrics;
    }

    public Rect getCurrentPosition() {
        return currentPosition;
    }

    public Rect getDefaultPosition() {
        return defaultPosition;
    }

    public ViewSettings getMaxSize() {
        return maxSize;
    }

    public ViewSettings getScreenSize() {
        return screenSize;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isInterstitial() {
        return interstitial;
    }

    public boolean isViewable() {
        // isShown is true only while this view and every ancestor are visible and it is attached
        // to a window.
        return isShown();
    }

    public boolean isPageFinished() {
        return pageFinished;
    }

    /** Once the page is there, the scripts that waited for it go in. */
    public void setPageFinished(boolean finished) {
        pageFinished = finished;
        // post runs the task later on the UI thread, not inside this call.
        if (finished) post(new DeferredTask(this));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int[] location = new int[2];
        getLocationOnScreen(location);
        // Screen coordinates: at (0, 100) with a 320 by 50 layout, the rect is (0, 100, 320, 150).
        currentPosition.set(location[0], location[1], location[0] + r - l, location[1] + b - t);
        // The first layout with a non-empty size fixes the default position; later layouts leave
        // it unchanged.
        if (defaultPosition.isEmpty()) defaultPosition.set(currentPosition);
        View parent = (View) getParent();
        // Without a parent, the view's own size is used.
        maxSize.width = parent == null ? r - l : parent.getWidth();
        maxSize.height = parent == null ? b - t : parent.getHeight();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        nativeSupport.registerSensors();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Sensors are unregistered before the superclass detaches the view.
        nativeSupport.unregisterSensors();
        super.onDetachedFromWindow();
    }
}
