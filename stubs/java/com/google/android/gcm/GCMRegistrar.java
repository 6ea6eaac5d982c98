// Stand-in for the GCM client library (push service, not rebuilt): the registration id lives in
// the app's preferences; register() issues one at once, as the GCM service would answer later.
package com.google.android.gcm;

import android.content.Context;

import java.util.UUID;

public final class GCMRegistrar {
    private static final String PREFS = "com.google.android.gcm";

    public static void checkDevice(Context context) {
    }

    public static void checkManifest(Context context) {
    }

    public static String getRegistrationId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("regId", "");
    }

    public static void register(Context context, String... senderIds) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("regId", "APA91-" + UUID.randomUUID()).apply();
    }
}
