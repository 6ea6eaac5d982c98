/*
 * Holds the shared ad lifecycle: it measures the display, builds the logo button, requests an ad
 * and reports tracking events. start() records the orientation and calls requestAd, which hands an
 * AdRequestHandler to AdRequester. That handler fills adResponse, placement, slot and creative,
 * then calls the subclass's onResponse or onLoadFailed. The click and MRAID callbacks report an
 * event index and then start an Intent on context. reportEventWithData routes a report in one of
 * two ways: JSON click data goes to reportEvent, and an empty click id goes to reportAndTrack,
 * which reads the same ids from the loaded fields and also fires the slot's tracking URLs.
 */
package com.ixmebex.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.ixmebex.sdk.DialogText;
import com.ixmebex.sdk.SdkConfig;
import com.ixmebex.sdk.info.payload.AdRequest2;
import com.ixmebex.sdk.info.payload.Ad;
import com.ixmebex.sdk.info.payload.Creative;
import com.ixmebex.sdk.info.payload.KeyValue;
import com.ixmebex.sdk.info.payload.MediaFile;
import com.ixmebex.sdk.info.payload.Tracking;
import com.ixmebex.sdk.info.payload.TrackEvent;
import com.ixmebex.sdk.util.AdUtils;
import com.ixmebex.sdk.util.common.AdIntents;
import com.ixmebex.sdk.util.common.Logger;
import com.ixmebex.sdk.util.location.LocationThread;
import com.ixmebex.sdk.mraid.MraidCallback;
import com.ixmebex.sdk.view.AdBrowserView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdBaseController implements MraidCallback {

    /**
     * Shared by all controllers. It is the source of nextId values and starts at 1.
     */
    private static final AtomicInteger idCounter = new AtomicInteger(1);
    public static AdBrowserView browser;

    protected final String timeSpanPrefix = ".time_span.";
    protected final Object lock = new Object();

    /**
     * Passed to AdController by AdBannerController2 as the actions the creative may use.
     */
    protected final String[] allowedActions = {"calendar",
            "inlineVideo", "sms", "storePicture",
            "tel", "mail"};
    protected Context context;
    protected int orientation = 0;
    protected boolean started = false;// 广告是否开始
    protected boolean active = false; // 广告是否展现
    protected boolean paused = false; // 广告是否暂停
    protected boolean clickable = false;// 是否点击到广告

    protected boolean stopRequested = false;//是否请求停止
    protected boolean loaded = false;//是否已经加载广告
    protected String slotId; //广告位id
    /**
     * Set by the caller through setReferenceSize. requestAd resets both to 0 when no reference
     * size is set.
     */
    protected int referenceWidth;
    protected int referenceHeight;
    protected boolean referenceSizeSet = false; //参考大小是否启用
    public String pageUrl = null;
    public String pageTitle = null;

    /**
     * placement, slot and creative are the first ad, its first creative and that creative's first
     * media file, all stored by AdRequestHandler.onSuccess. They stay null until a response
     * succeeds, and reportAndTrack, sendImpression, sendClickTrack and handleClick dereference
     * them.
     */
    protected Ad placement;
    protected Creative slot;
    protected MediaFile creative;
    AdRequest2 adResponse;
    /**
     * Filled once in the constructor and not refreshed afterwards.
     */
    protected DisplayMetrics displayMetrics;
    private final int defaultTimeout = 30;
    protected int timeoutSeconds = defaultTimeout;
    protected boolean locationEnabled = true;
    private boolean pendingRequest = false;
    /**
     * An image button showing the asset logo. A click opens a fixed page through
     * BrowserLinkListener.
     */
    public ImageButton closeButton;
    /**
     * computeScale handles mode 0 and mode 1; 1 is the default.
     */
    protected int scaleMode = 1;

    public AdBaseController(Context context, String placementId) {
        this.context = context;
        slotId = placementId;
        displayMetrics = new DisplayMetrics();
        // An Activity context is measured through its own window manager; any other context goes
        // through the WINDOW_SERVICE system service.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.getWindowManager().getDefaultDisplay()
                    .getMetrics(displayMetrics);
        } else {
            ((WindowManager) this.context
                    .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                    .getMetrics(displayMetrics);
        }
        AdMaterialManager.getInstance().initMraidDir(this.context);
        closeButton = new ImageButton(context);
        Bitmap bitmap = AdUtils.loadAssetBitmap(context,
                "com.adchina.assets/logo_mf.png");
        int scale = 15;
        // The logo is scaled to a square of densityDpi*15/160 pixels, for example 30 px at 320
        // dpi.
        int realSize = displayMetrics.densityDpi * scale / 160;
        float scaleWidth = (float) realSize / bitmap.getWidth();
        float scaleHeight = (float) realSize / bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        closeButton.setImageBitmap(bitmap);
        closeButton.setOnClickListener(new BrowserLinkListener(this, context));

    }

    /**
     * 开始定位线程
     */
    protected void startLocationTracking() {
        // Runs once until stop() clears started. The flag is set before the location checks, so
        // repeated calls are refused even when no thread was started.
        if (started) {
            Logger.debug(this, "Can't start,it is already run");
            return;
        }
        Logger.debug(this, "Sdk Version is 1.1.10");
        started = true;
        // The location thread is skipped when the SDK is disabled, when the fine-location
        // permission is missing, or while the shared loader thread kept on DialogText is still
        // loading.
        if (!SdkConfig.isEnabled()
                || !AdUtils.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")
                || (DialogText.loaderThread != null && DialogText.loading)) {
            return;
        }
        DialogText.loaderThread = new LocationThread(context, locationEnabled);
        DialogText.loaderThread.start();
    }

    @Override
    public void onEvent(String uri, String clickId) {
        // Reports index 35 with the click data, then starts the call intent built from the uri.
        reportEventWithData(35, clickId);
        Intent intent = AdIntents.callIntent(Uri.parse(uri));
        context.startActivity(intent);
    }

    @Override
    public void onClose(String clickId) {
        reportEventWithData(11, clickId);
    }

    @Override
    public void onOpen(String uri, String clickId) {
        reportEventWithData(37, clickId);
        Intent intent;
        // The String overload of smsIntent is tried first; any exception falls back to the Uri
        // overload.
        try {
            intent = AdIntents.smsIntent(uri);
            context.startActivity(intent);
        } catch (Exception e) {
            intent = AdIntents.smsIntent(Uri.parse(uri));
            context.startActivity(intent);
        }
    }

    @Override
    public void onCommand(String uri, String clickId) {
        reportEventWithData(36, clickId);
        // A failure to build or start the mail intent is printed and swallowed.
        try {
            Intent emailIntent = AdIntents.mailIntent(uri);
            context.startActivity(emailIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void onLoadFailed();

    /**
     * 用户停止广告
     */
    public void stop() {
        // Only a started controller can stop. Clearing started lets startLocationTracking run
        // again.
        if (!started || stopRequested) {
            Logger.debug(this, "Adview cannot stop,it is already stop");
            return;
        }
        Logger.debug(this, "baseController stop");
        onLaunched();
        started = false;
    }

    /**
     * 开始启动广告
     */
    protected void start() {
        // The current orientation is recorded before requestAd so that the request carries it.
        onDismissed();
        requestAd();
    }



    protected abstract void onResponse(AdRequest2 adResponse);


    private void onLaunched() {

    }

    private void onDismissed() {
        orientation = context.getResources().getConfiguration().orientation;
    }

    /**
     * Runs from AdRequestHandler.onResponse. Inline text wins. Otherwise the cache is loaded, and
     * material is fetched only when both url and type are non-empty. In every other case the
     * result is null.
     */
    String resolveMaterial(MediaFile adMaterial) {
        Logger.debug(this, "begin onGetMaterial");
        String mMaterName = null;
        if (adMaterial != null) {
            if (!TextUtils.isEmpty(adMaterial.text)) {
                mMaterName = adMaterial.text;
            } else {
                AdMaterialManager.getInstance().loadCache(context);

                Logger.debug(this, "creativeUrl:" + adMaterial.url);
                if (!TextUtils.isEmpty(adMaterial.url)) {
                    Logger.debug(this, "cType:" + adMaterial.type);
                    if (TextUtils.isEmpty(adMaterial.type)) {
                        return mMaterName;
                    }
                    mMaterName = AdMaterialManager.getInstance().getMaterial(context, adMaterial);
                }
            }
        }
        Logger.debug(this, "onEnd onGetMaterial");
        return mMaterName;
    }

    protected void reportEvent(int index, String creative) {
        // Sends only when SdkConfig.debugEnabled is set. The data must be a JSON object with the
        // keys that getReportData writes, and each key is copied into a TrackEvent field.
        // Malformed JSON is printed and dropped.
        if (!SdkConfig.debugEnabled || TextUtils.isEmpty(creative)) {
            return;
        }
        Logger.warn("AdBaseContorller", "report event to server:"
                + index);
        try {
            JSONObject json = new JSONObject(creative);
            TrackEvent event = new TrackEvent();
            event.index = index;
            event.startTime = AdUtils.getJsonString(json, "aid");
            event.endTime = AdUtils.getJsonString(json, "bid");
            event.duration = AdUtils.getJsonString(json, "cid");
            event.offset = AdUtils.getJsonString(json, "contid");
            event.size = AdUtils.getJsonString(json, "index");
            event.url = String.valueOf(System.currentTimeMillis());
            event.referrer = AdUtils.optJsonString(json, "message");
            event.clickId = AdUtils.optJsonString(json, "ext");
            EventTracker.getInstance().track(event);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A request without a reference size sends 0x0.
     */
    private void requestAd() {
        pendingRequest = false;
        if (!referenceSizeSet) {
            referenceWidth = 0;
            referenceHeight = 0;
        }
        AdRequestHandler handle = new AdRequestHandler(this);
        // When pageUrl and pageTitle are both non-empty, the title is sent as null; otherwise
        // pageTitle is passed as it is.
        if (!TextUtils.isEmpty(pageUrl) && !TextUtils.isEmpty(pageTitle))
            AdRequester.getInstance().loadAd(context, slotId, orientation,
                    referenceWidth, referenceHeight, pageUrl,
                    null, 0, 1, handle);
        else
            AdRequester.getInstance().loadAd(context, slotId, orientation,
                    referenceWidth, referenceHeight, pageUrl,
                    pageTitle, 0, 1, handle);
    }

    /**
     * Sends each impression URL of the slot; reportAndTrack calls this for index 10.
     */
    private void sendImpression() {
        if (slot.impressions == null) {
            Logger.warn(this, "no Impression");
        } else {
            Logger.debug(this, "sendImpression");
            for (String imp : slot.impressions) {
                trackUrl(imp);
            }
        }
    }

    /**
     * A lock-free compare-and-set loop that returns the current value and advances the counter.
     * After 0xFFFFFF it wraps back to 1, so ids stay in the range 1..0xFFFFFF. If another thread
     * changes the counter between get and set, the loop retries.
     */
    public static int nextId() {
        for (; ; ) {
            int result = idCounter.get();
            int newValue = result + 1;
            if (newValue > 0xFFFFFF) newValue = 1;
            if (idCounter.compareAndSet(result, newValue)) return result;
        }
    }

    /**
     * Mode 1 takes the smaller of the two axis factors, so the source fits inside the box; mode 0
     * takes the larger, so it fills the box. Any other mode leaves delta at 0 and returns 1. For
     * example, 100x50 into 300x300: the ratios are 0.333 and 0.167, so mode 1 gives delta 3.0 and
     * returns 301, while mode 0 gives 6.0 and returns 601.
     */
    protected int computeScale(int srcWidth, int srcHeight,
                               int destWidth, int destHeight) {
        double delta = 0.0;
        double srcDelta = (double) srcWidth / destWidth;
        double destDelta = (double) srcHeight / destHeight;
        if (scaleMode == 0) {
            if (srcDelta < destDelta)
                delta = (double) destWidth / srcWidth;
            else
                delta = (double) destHeight / srcHeight;
        } else if (scaleMode == 1) {
            if (srcDelta > destDelta)
                delta = (double) destWidth / srcWidth;
            else
                delta = (double) destHeight / srcHeight;
        }
        // Rounds to 8 decimals before truncating. Locale.US keeps a '.' decimal point so that
        // Double.valueOf can parse the string.
        String deltaStr = String.format(java.util.Locale.US, "%.8f", delta);
        delta = Double.valueOf(deltaStr);
        return (int) (delta * 100) + 1;
    }

    /**
     * In debug mode, builds a TrackEvent from the loaded ad's ids. Index 10 also sends the
     * impressions. The slot's tracking URLs for this index are always fired, so this must run only
     * after a successful response.
     */
    protected void reportAndTrack(int index) {
        if (SdkConfig.debugEnabled) {
            TrackEvent event = new TrackEvent();
            event.index = index;
            event.startTime = placement.adId;
            event.endTime = creative.bidId;
            event.duration = slot.creativeId;
            event.offset = creative.contentId;
            event.size = creative.index;
            event.url = String.valueOf(System.currentTimeMillis());
            event.clickId = creative.extension;
            EventTracker.getInstance().track(event);
            Logger.warn("AdBaseContorller", "report event to server:"
                    + event.toString());
        }
        if (index == 10) {
            // 上报展现
            sendImpression();
        }
        trackEvent(index);
    }

    protected void reportEventWithData(int index, String clickId) {
        // An empty click id means the loaded ad's own fields are used; otherwise the click id is
        // parsed as report JSON.
        if (TextUtils.isEmpty(clickId)) {
            reportAndTrack(index);
        } else {
            reportEvent(index, clickId);
        }
    }

    public boolean setReferenceSize(int width, int height) {
        // Both sides must be positive; otherwise false is returned and any earlier size is kept.
        // Once set, the size stays in use by requestAd and computeLayout.
        if (width > 0 && height > 0) {
            referenceWidth = width;
            referenceHeight = height;
            referenceSizeSet = true;
            Logger.debug(this, "setAdReferenceSize:" + width + "x" + height);
            return true;
        } else {
            return false;
        }
    }

    protected void sendClickTrack() {
        if (slot.clicks == null) {
            Logger.warn(this, "no clickTrack");
        } else {
            Logger.debug(this, "sendClickTrack");
            for (String imp : slot.clicks) {
                trackUrl(imp);
            }
        }
    }

    /**
     * Dispatches on creative.event, using creative.value as the target. Case 11 reports 11, and
     * openUrl then reports a second index chosen by the URL scheme.
     */
    protected void handleClick() {
        if (creative.event != null && !TextUtils.isEmpty(creative.value)) {
            switch (creative.event.intValue()) {
                case 11: // 打开外部链接
                    reportAndTrack(11);
                    openUrl(creative.value);
                    break;
                case 34:
                    // Falls into default and stops there, so only the deep link opens.
                    openDeepLink(creative.value, null);
                default:
                    break;
                case 37:
                    onOpen(creative.value, null);
                    break;
                case 35:
                    onEvent(creative.value, null);
                    break;
                case 36:
                    onCommand(creative.value, null);
                    break;
            }
        } else {
            Logger.debug(this, "ad has no click event");
        }
    }

    /**
     * For every tracking entry whose eventType equals the index, all of its URLs are sent.
     */
    private void trackEvent(int index) {
        if (slot.trackings == null) {
            Logger.warn(this, "no trackingEvents");
        } else {
            if (slot.trackings.size() > 0) {
                for (Tracking track : slot.trackings) {
                    if (track.eventType.intValue() == index) {
                        if (track.trackingUrls == null) {
                            Logger.info(this, "no trackingUrl");
                        } else {
                            for (String url : track.trackingUrls) {
                                this.trackUrl(url);
                            }
                        }
                    }
                }
            } else {
                Logger.info(this, "has 0 trackingEvents");
            }
        }
    }

    public void openUrl(String url) {
        // The event index follows the scheme prefix, which is matched case-sensitively: sms 37,
        // tel 35, mailto 36, and anything else 34. Each is reported with an empty click id, so the
        // loaded ad data is used.
        if (url.startsWith("sms")) {
            reportEventWithData(37, "");
        } else if (url.startsWith("tel")) {
            reportEventWithData(35, "");
        } else if (url.startsWith("mailto")) {
            reportEventWithData(36, "");
        } else {
            reportEventWithData(34, "");
        }

        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    public void openDeepLink(String uri, String clickId) {
        reportEventWithData(34, clickId);
        try {
            // The uri is URL-decoded as UTF-8 before the browser opens it.
            uri = URLDecoder.decode(uri, "utf-8");
            AdIntents.openBrowser(context, uri, clickId);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    protected void trackUrl(String url) {
        // The current time in milliseconds is used as the key for each tracked URL.
        KeyValue vo = new KeyValue();
        vo.value = url;
        vo.key = String.valueOf(System.currentTimeMillis());
        EventTracker.getInstance().reportTrackUrl(vo);
    }

    /** Which ad and creative this is, as the event reports name them. */
    public String getReportData() {
        // Needs placement, slot and creative to be loaded. "message" is always empty, and these
        // keys are the ones reportEvent reads back.
        try {
            return new JSONObject().put("aid", placement.adId).put("bid", creative.bidId).put("cid", slot.creativeId)
                    .put("contid", creative.contentId).put("index", creative.index).put("message", "")
                    .put("ext", creative.extension).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    /**
     * Values other than 0 and 1 make computeScale return 1.
     */
    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
    }
}
