// Stand-in for the Flurry analytics SDK (analytics service, not rebuilt): events go to the log.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    /**
     * The apiKey is ignored here, whereas the Flurry SDK uses it to identify the app.
     */
    public static void onStartSession(Context context, String apiKey) {
        Log.d(TAG, "session start " + context.getClass().getSimpleName());
    }

    public static void onEndSession(Context context) {
        Log.d(TAG, "session end " + context.getClass().getSimpleName());
    }

    public static void logEvent(String name, Map<String, String> params) {
        Log.d(TAG, name + " " + params);
    }

    public static void onPageView() {
        Log.d(TAG, "page view");
    }

    public static void onError(String errorId, String message, String errorClass) {
        Log.d(TAG, "error " + errorId + " " + message + " " + errorClass);
    }
}
