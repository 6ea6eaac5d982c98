package com.ixmebex.sdk.util.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixmebex.sdk.core.SdkSettings;

public class NetworkUtils {
    /** Whether the device has a connected network, by the context the SDK was started with. */
    public static boolean isNetworkAvailable() {
        Context context = SdkSettings.getInstance().getContext();
        if (context == null) return false;
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
