package com.ixmebex.sdk.util.common;

import android.content.Context;
import android.telephony.TelephonyManager;

public class ImeiUtils {
    /** The device id, or null where the platform does not give it out. */
    public static String getImei(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
