/*
 * Reads the device's ANDROID_ID from the secure settings through the given context's content
 * resolver.
 */
package com.ixmebex.sdk.util.common;

import android.content.Context;
import android.provider.Settings;

public class AndroidIdUtils {
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
