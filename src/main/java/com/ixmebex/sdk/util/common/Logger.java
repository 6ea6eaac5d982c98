/*
 * Writes SDK log lines through android.util.Log, either under the fixed SDK tag or under a tag the
 * caller chooses.
 */
package com.ixmebex.sdk.util.common;

import android.util.Log;

/**
 * The SDK's log. A tag given as an object is its class's simple name.
 */
public class Logger {
    private static final String TAG = "IxmebexSdk";

    private static String tag(Object tag) {
        // A null tag is not a String, so it reaches getClass and throws NullPointerException.
        return tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(Object tag, String msg) {
        Log.d(tag(tag), msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void info(Object tag, String msg) {
        Log.i(tag(tag), msg);
    }

    public static void warn(Object tag, String msg) {
        Log.w(tag(tag), msg);
    }

    public static void error(Object tag, String msg) {
        Log.e(tag(tag), msg);
    }

    public static void error(Object tag, String msg, String detail) {
        // The detail is joined straight onto the message with no separator, so the caller supplies
        // any space or colon.
        Log.e(tag(tag), msg + detail);
    }

    public static void log(String msg) {
        Log.v(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.v(tag, msg);
    }
}
