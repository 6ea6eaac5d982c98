/*
 * Builds the ad's WebView inside an AdController host, loads the ad HTML into it, and exposes the
 * controller to page JavaScript. Device capabilities and sensor readings go back to the page as
 * JavaScript strings. Those scripts never touch the WebView here: postMessage and
 * sendSupportedFeatures wrap them in Handler messages with what set to 1 or 2, and the handler's
 * receiver delivers them. Sensors are looked up once in the constructor, and registerSensors and
 * unregisterSensors attach or detach the listeners and start or stop the BlowDetectThread.
 */
package com.ixmebex.sdk.mraid.bridge;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.webkit.MimeTypeMap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.Arrays;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import com.ixmebex.sdk.info.payload.DeviceInfo;
import com.ixmebex.sdk.mraid.MraidCallback;
import com.ixmebex.sdk.mraid.MraidViewListener;
import com.ixmebex.sdk.mraid.state.OrientationProperties;
import com.ixmebex.sdk.mraid.state.ResizeProperties;
import com.ixmebex.sdk.mraid.state.ViewSettings;
import com.ixmebex.sdk.core2.FeatureSupportChecker;
import com.ixmebex.sdk.core2.MraidHtmlBuilder;
import com.ixmebex.sdk.core2.MraidLog;
import com.ixmebex.sdk.util.AdUtils;
import com.ixmebex.sdk.util.common.Logger;

public class MraidController {
    private static final String TAG = MraidController.class.getSimpleName();

    AdController host;
    private FeatureSupportChecker supportedFeatures;
    MraidViewListener viewListener;
    MraidCallback mraidListener;

    private WebView primaryWebView;
    private String baseUrl;
    private final String downloadTag = "adchina_downLoad";

    private ResizeProperties resizeProperties;

    private ViewSettings viewSettings;
    private RelativeLayout resizeContainer;

    private boolean resized;
    private boolean expanded;
    private boolean initialized = false;

    private AdChromeClient webChromeClient;
    private AdWebViewClient webViewClient;
    /**
     * Requested orientation of the host's Activity at construction, or UNSPECIFIED when the
     * context is not an Activity; it is final, so it is captured only once.
     */
    private final int originalOrientation;

    /**
     * Cached Build.VERSION.SDK_INT, compared with KITKAT to choose the viewport settings and the
     * way the HTML is built.
     */
    int sdkVersion;

    private OrientationProperties orientationProperties;
    /**
     * The constructor assigns the same instance to primaryWebView, so both fields point to one
     * WebView from the start.
     */
    public WebView webView;

    private String jsBridgeScript;
    private boolean autoCloseEnabled;
    private int initialScale;
    /**
     * Target of the script messages built here: postMessage sends what=1, and
     * sendSupportedFeatures sends what=2.
     */
    Handler handler;

    private SensorManager sensorManager;
    private Sensor accelerometerSensor;//加速
    private Sensor temperatureSensor;//温度
    private Sensor magneticFieldSensor;//磁场
    private Sensor pressureSensor;//压力
    private Sensor proximitySensor;//接近
    private Sensor lightSensor;//光线
    private Sensor linearAccelerationSensor;//线性加速
    private Sensor gyroscopeSensor;//陀螺仪

    private BlowDetectThread deviceStateMonitor;

    /**
     * Step order matters. The chrome and web view clients must exist before createWebView attaches
     * them, and sensorManager must be set before initSensors, which must run before
     * sendSupportedFeatures reads the sensor fields.
     */
    public MraidController(AdController host, Handler hander,
                           String baseUrl,
                           String content,
                           String[] supportedFeatures,
                           MraidViewListener viewListener,
                           MraidCallback mraidListener,
                           int initialScale,
                           String jsBridgeScript, boolean isAutoCloseEnable) {
        this.handler = hander;
        this.host = host;
        this.baseUrl = baseUrl;
        this.initialScale = initialScale;
        this.jsBridgeScript = jsBridgeScript;
        this.autoCloseEnabled = isAutoCloseEnable;

        sdkVersion = Build.VERSION.SDK_INT;
        this.viewSettings = new ViewSettings();
        this.orientationProperties = new OrientationProperties();
        this.resizeProperties = new ResizeProperties();
        // Arrays.asList throws on a null array, so callers must pass at least an empty
        // supportedFeatures array.
        this.supportedFeatures = new FeatureSupportChecker(host.getContext(), Arrays.asList(supportedFeatures));
        if (this.host.getContext() instanceof Activity) {
            this.originalOrientation = ((Activity) this.host.getContext()).getRequestedOrientation();
        } else {
            this.originalOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }

        MraidLog.info(TAG, "originalRequestedOrientation " + orientationName(this.originalOrientation));
        this.viewListener = viewListener;
        this.mraidListener = mraidListener;
        webChromeClient = new AdChromeClient();
        webViewClient = new AdWebViewClient(this.host, hander);
        this.webView = this.createWebView();
        this.primaryWebView = this.webView;
        if (sdkVersion < Build.VERSION_CODES.KITKAT) {
            this.webView.setInitialScale(initialScale);
        }
        this.webView.setInitialScale(initialScale);
        this.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        String html;
        // Before KITKAT, when a bridge script is given, it is built into the page HTML; in every
        // other case the HTML is built from the content alone.
        if (sdkVersion < Build.VERSION_CODES.KITKAT && jsBridgeScript != null) {
            html = MraidHtmlBuilder.buildHtmlWithBridge(content, jsBridgeScript);
        } else {
            html = MraidHtmlBuilder.buildHtml(content);
        }

        // The baseUrl makes relative references in the ad content resolve against it; the history
        // URL is null.
        this.webView.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);

        // Writes the full page markup to the log.
        if (html != null) {
            Logger.log(html);
        }

        this.host.addView(this.webView);

        //传感器
        sensorManager = (SensorManager) host.getContext().getSystemService(Context.SENSOR_SERVICE);

        // Runs after sensorManager is assigned because initSensors dereferences it.
        initSensors();
        // Created but not started; registerSensors starts it at most once.
        deviceStateMonitor = new BlowDetectThread(this);

        // Runs last, so every sensor field has already been looked up before the capability flags
        // are read.
        sendSupportedFeatures();
    }

    /**
     * Each field stays null when the device lacks that sensor, and both register and
     * sendSupportedFeatures treat null as absent. On API 14 and later the ambient temperature type
     * is used, and on older versions the deprecated temperature type. Linear acceleration is only
     * looked up above API 9, so the field stays null on older versions.
     */
    private void initSensors() {
        accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (Build.VERSION.SDK_INT >= 14) {
            this.temperatureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);
        } else {
            this.temperatureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_TEMPERATURE);
        }
        magneticFieldSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        pressureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);

        if (Build.VERSION.SDK_INT > 9) {
            linearAccelerationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
        }
        gyroscopeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

    }

    /**
     * Builds a JSON object of capability flags and sends it to the page as
     * "sdkDeviceInfo.setSupports({...})" in a what=2 message. Both devicemotion and
     * deviceorientation come from the accelerometer alone, and blow is always true. On a device
     * with no light sensor, devicelight is false.
     */
    public void sendSupportedFeatures() {
        boolean supportMotion = accelerometerSensor != null;
        boolean supportTemperature = temperatureSensor != null;//温度传感器
        boolean supportMagneticField = magneticFieldSensor != null;//磁场传感器
        boolean pressureFlag = pressureSensor != null;//压力传感器
        boolean proximityFlag = proximitySensor != null;// 接近传感器
        boolean lightFlag = lightSensor != null;// 光传感器
        boolean orientationFlag = accelerometerSensor != null;

        Vibrator vibrator = (Vibrator) primaryWebView.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        // The vibrate flag only records whether the system returned a Vibrator service object.
        boolean vibratorFlag = vibrator != null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("devicemotion", supportMotion);
            jsonObject.put("deviceorientation", orientationFlag);

            jsonObject.put("temperature", supportTemperature);
            jsonObject.put("atmpressure", pressureFlag);
            jsonObject.put("deviceproximity", proximityFlag);
            jsonObject.put("devicelight", lightFlag);

            jsonObject.put("devicemagneticfield", supportMagneticField);

            jsonObject.put("blow", true);

            jsonObject.put("vibrate", vibratorFlag);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The message is obtained from the handler itself, so it is delivered on that handler's
        // looper thread.
        Message msg = handler.obtainMessage();
        msg.what = 2;
        msg.obj = "sdkDeviceInfo.setSupports(" + jsonObject.toString() + ")";
        handler.sendMessage(msg);
    }

    /**
     * Helper for log text: any value other than the three listed constants, including the reverse
     * and sensor orientations, yields "UNKNOWN".
     */
    protected static String orientationName(int orientation) {
        String name = "UNKNOWN";
        switch (orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED:
                name = "UNSPECIFIED";
                break;
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                name = "LANDSCAPE";
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                name = "PORTRAIT";
        }

        return name;
    }

    /**
     * The values 0, 4 and 8 match View.VISIBLE, INVISIBLE and GONE; any other value gives
     * "UNKNOWN".
     */
    protected static String visibilityName(int visibility) {
        String name = "UNKNOWN";
        switch (visibility) {
            case 4:
                name = "INVISIBLE";
                break;
            case 8:
                name = "GONE";
                break;
            case 0:
                name = "VISIBLE";
        }

        return name;
    }

    float pitch, roll, azimuth;

    /**
     * Builds a rotation matrix, takes the three orientation angles in degrees, remaps the first
     * angle into the 0 to 360 range and negates the second. It then posts a deviceorientation
     * event script through postMessage; the script checks that sdkDeviceInfo exists before calling
     * it.
     */
    void fireDeviceOrientation(float[] magneticValues) {
        float[] R = new float[9];
        SensorManager.getRotationMatrix(R, null, magneticValues, rotationMatrix);
        // Writes into the shared orientation array, so each call overwrites the angles of the
        // previous call.
        SensorManager.getOrientation(R, orientation);

        orientation[0] = (float) Math.toDegrees(orientation[0]);
        orientation[1] = (float) Math.toDegrees(orientation[1]);
        orientation[2] = (float) Math.toDegrees(orientation[2]);

        // Worked values: -180 becomes 90, -120 becomes 30, -90 becomes 0, 0 becomes 270, and 90
        // becomes 180, so every result lies between 0 and 360.
        if (-180 <= orientation[0] && orientation[0] <= -90) {
            orientation[0] = Math.abs(orientation[0]) - 90;
        } else {
            orientation[0] = 270 - orientation[0];
        }

        orientation[1] = -orientation[1];

        // Locale.US keeps '.' as the decimal separator in the generated JavaScript
        String result = String.format(Locale.US, "if (typeof sdkDeviceInfo != 'undefined') " +
                "{sdkDeviceInfo.fireEvent('deviceorientation', " +
                "{ type:'deviceorientation', " +
                "beta:%f, gamma:%f, alpha:%f }" +
                ");}void(0);", orientation[0], orientation[1], orientation[2]);

        postMessage(result);
    }

    private String getMimeType(String url) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
    }


    /**
     * Reused across calls, so fireDeviceOrientation allocates only the matrix on each reading.
     */
    private float[] orientation = new float[3];
    float[] rotationMatrix = new float[3];

    float[] accelerometerValues = new float[3];
    float[] magneticValues = new float[3];
    float[] gravityValues = new float[3];


    /******************************传感器相关监听器***************************************/

    SensorEventListener accelerometerListener = new AccelerometerListener(this);
    /**
     * Field initializers run before the constructor body, so each listener, holding this
     * controller, exists before registerSensors can register it.
     */
    SensorEventListener linearAccelerationListener = new LinearAccelerationListener(this);
    SensorEventListener temperatureListener = new TemperatureListener(this);
    SensorEventListener magneticListener = new MagneticFieldListener(this);
    SensorEventListener pressureListener = new PressureListener(this);
    SensorEventListener proximityListener = new ProximityListener(this);
    SensorEventListener lightListener = new LightListener(this);
    SensorEventListener gyroscopeListener = new GyroscopeListener(this);

    float proximityValue;
    String pendingUrl = null;

    int lastAccuracy;

    protected boolean isExpanded() {
        return expanded;
    }

    protected void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Does nothing until resizeContainer is set. The resize size and offsets are scaled by the
     * WebView's current scale, the container is moved by the offsets, and the host's current
     * position is rewritten and re-sent only when it differs. Example: with scaled values rx=10,
     * ry=20, x=300 and y=250 the rect becomes left 10, top 20, right 310, bottom 270.
     */
    protected void setResizedViewPosition() {
        MraidLog.info(MraidController.TAG, "setResizedViewPosition");
        if (this.resizeContainer != null) {
            int width = this.resizeProperties.width;
            int height = this.resizeProperties.height;
            int offsetX = this.resizeProperties.offsetX;
            int offsetY = this.resizeProperties.offsetY;
            int x = AdUtils.applyScale(width, webView.getScale());
            int y = AdUtils.applyScale(height, webView.getScale());
            int rx = AdUtils.applyScale(offsetX, webView.getScale());
            int ry = AdUtils.applyScale(offsetY, webView.getScale());
            // The cast requires that the container sits in a FrameLayout parent; other layout
            // params throw ClassCastException.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.resizeContainer.getLayoutParams();
            layoutParams.leftMargin = rx;
            layoutParams.topMargin = ry;
            this.resizeContainer.setLayoutParams(layoutParams);
            // Comparing first keeps an unchanged position from being pushed to the page again on
            // every call.
            if (rx != this.host.getCurrentPosition().left || ry != this.host.getCurrentPosition().top || x != this.host.getCurrentPosition().width() || y != this.host.getCurrentPosition().height()) {
                this.host.getCurrentPosition().left = rx;
                this.host.getCurrentPosition().top = ry;
                this.host.getCurrentPosition().right = rx + x;
                this.host.getCurrentPosition().bottom = ry + y;
                this.host.getJavascriptSupport().setCurrentPosition();
            }

        }
    }

    protected void setResized(boolean state) {
        this.resized = state;
    }

    /**
     * Queues the script as a what=1 message; the handler's receiver decides how it reaches the
     * page.
     */
    public void postMessage(String actionScript) {
        Message msg = handler.obtainMessage();
        msg.what = 1;
        msg.obj = actionScript;
        handler.sendMessage(msg);
    }

    @TargetApi(11)
    protected void pauseWebViewCompat(WebView webView) {
        MraidLog.info(TAG, "pauseWebView " + webView.toString());
        // On API 11 and later the WebView is paused, while older versions replace the page with
        // about:blank, which discards the ad content.
        if (Build.VERSION.SDK_INT >= 11) {
            webView.onPause();
        } else {
            /**
             * In older versions of the SDK there isn't the ability to pause
             * WebView so load about:blank.
             */
            webView.loadUrl("about:blank");
        }
    }

    /**
     * Requires webChromeClient and webViewClient to be built first, because it attaches them here.
     * Wide viewport and overview mode are only enabled on KITKAT and later.
     */
    protected WebView createWebView() {
        WebView webView = new MraidWebView(this, host.getContext());
        RelativeLayout.LayoutParams webViewParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        webView.setLayoutParams(webViewParams);
        if (sdkVersion < Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setUseWideViewPort(false);
        } else {
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
        }
        // A fully transparent background, so only the ad content draws over the host.
        webView.setBackgroundColor(0x00000000);
        webView.setScrollContainer(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        webView.setFocusableInTouchMode(false);
        webView.setOnTouchListener(new WebViewTouchListener(this));
        webView.setDownloadListener(new WebViewDownloadListener(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        // Exposes this controller to page scripts as "adchinasdk"; on API 17 and later only
        // methods annotated with @JavascriptInterface can be called.
        webView.addJavascriptInterface(this, "adchinasdk");
        // Appends an SDK token, the network type and the device IMEI to the default user agent, so
        // every request from this WebView carries them.
        String UA = webView.getSettings().getUserAgentString() + ";" + " TOSSDK/1.1.10 NetType/" + DeviceInfo.fromContext(host.getContext()).networkType
                + " IMEI/" + DeviceInfo.fromContext(host.getContext()).imei;
        webView.getSettings().setUserAgentString(UA);
        return webView;
    }

    protected MraidViewListener getViewListener() {
        return this.viewListener;
    }

    protected MraidCallback getMraidListener() {
        return this.mraidListener;
    }

    protected FeatureSupportChecker getFeatureChecker() {
        return this.supportedFeatures;
    }

    protected WebView getPrimaryWebView() {
        return this.primaryWebView;
    }

    protected boolean isResized() {
        return this.resized;
    }

    private boolean reloading = false;

    protected boolean isReloading() {
        return reloading;
    }

    protected void setReloading(boolean reloading) {
        this.reloading = reloading;
    }

    /** While the ad shows, each sensor reports to its own listener and the microphone to the page. */
    void registerSensors() {
        register(accelerometerListener, accelerometerSensor);
        register(linearAccelerationListener, linearAccelerationSensor);
        register(temperatureListener, temperatureSensor);
        register(magneticListener, magneticFieldSensor);
        register(pressureListener, pressureSensor);
        register(proximityListener, proximitySensor);
        register(lightListener, lightSensor);
        register(gyroscopeListener, gyroscopeSensor);
        // A Thread can only be started once; checking for NEW prevents IllegalThreadStateException
        // on a second call. After stopDetect the thread is no longer NEW, so it is never
        // restarted.
        if (deviceStateMonitor.getState() == Thread.State.NEW) {
            deviceStateMonitor.start();
        }
    }

    void unregisterSensors() {
        // Unregisters each listener from all of the sensors it was attached to; every listener is
        // passed in, including those whose sensor was absent.
        for (SensorEventListener listener : new SensorEventListener[]{accelerometerListener, linearAccelerationListener,
                temperatureListener, magneticListener, pressureListener, proximityListener, lightListener, gyroscopeListener}) {
            sensorManager.unregisterListener(listener);
        }
        deviceStateMonitor.stopDetect();
    }

    private void register(SensorEventListener listener, Sensor sensor) {
        // Absent sensors are skipped; present ones report at the SENSOR_DELAY_UI rate.
        if (sensor != null) {
            sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }
}
