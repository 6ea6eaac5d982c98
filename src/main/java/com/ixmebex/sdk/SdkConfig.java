/*
 * Process-wide SDK state kept in static fields. init must run first: it records the screen size,
 * the default WebView user agent and the location manager, then initializes SdkSettings with the
 * application context. pauseAll and resumeAll flip a paused flag and notify a single pending
 * callback once, dropping it afterwards. release detaches the callback and the location manager.
 */
package com.ixmebex.sdk;

import android.content.Context;
import android.location.LocationManager;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import com.ixmebex.sdk.core.SdkSettings;
import com.ixmebex.sdk.core2.MraidLog;

import java.util.Hashtable;

public class SdkConfig {
    public static boolean logEnabled = true;
    public static boolean debugEnabled = true;
    public static boolean animationEnabled = true;
    public static boolean autoRefresh = true;
    public static int screenWidth;
    public static int screenHeight;
    public static LocationManager locationManager;

    private static SdkCallback pendingCallback;
    private static int pendingCount = 0;
    /**
     * Hashtable synchronizes each call, so the shared map returned by getCache can be used from
     * several threads.
     */
    private static Hashtable<String, Integer> cacheMap = new Hashtable<String, Integer>();
    private static int refreshCount=0;
    private static boolean paused = false;
    private static boolean cacheEnabled = true;
	private static boolean networkAllowed = true;
	private static String userAgent ="";
	public static boolean forceReload = false;
	
	public static int getRefreshCount(){
		return refreshCount;
	}

    public static void init(Context context) {
        // Using the application context keeps the static fields and SdkSettings from holding an
        // Activity.
        context = context.getApplicationContext();
        
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        MraidLog.setEnabled(true);
        // A throwaway WebView is built only to read the platform's default user agent string, so
        // init must run on the main thread.
        WebView temp = new WebView(context);
        String remoteUserAgent = temp.getSettings().getUserAgentString();
        setUserAgent(remoteUserAgent);
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (displayMetrics != null) {
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
        }

        SdkSettings.getInstance().init(context);
    }
    
    public static void setUserAgent(String ua){
    	userAgent = ua;
    }
    
    public static String getUserAgent(){
    	return userAgent;
    }

    /**
     * Hands the given context to SdkSettings and clears the callback and location manager, so
     * neither is reached after release.
     */
    public static void release(Context context) {
        SdkSettings.getInstance().attachContext(context);
        pendingCallback = null;
        locationManager = null;
    }

    public static Hashtable<String, Integer> getCache() {
        return cacheMap;
    }

    public static boolean isEnabled() {
        return cacheEnabled;
    }

    public static int getPendingCount() {
        return pendingCount;
    }

    public static String getLoadingGifPath() {
        return "com.adchina.assets/adchina_loading.gif";
    }

    public static boolean isNetworkAllowed() {
        return networkAllowed;
    }

    public static void pauseAll() {
        paused = true;
        // The callback is nulled after one call, so a later pauseAll or resumeAll will not notify
        // it again.
        if (pendingCallback != null) {
            pendingCallback.onPause();
            pendingCallback = null;
        }
    }

    public static void resumeAll() {
        paused = false;
        if (pendingCallback != null) {
            pendingCallback.onResume();
            pendingCallback = null;
        }
    }
}
