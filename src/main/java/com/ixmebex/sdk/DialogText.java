/*
 * Static dialog and loading state, plus a confirm label chosen from SdkConfig's refresh count.
 */
package com.ixmebex.sdk;

import com.ixmebex.sdk.util.AdUtils;

public final class DialogText {
    public static boolean loading = false;
    public static String confirmLabel;

    public static Thread loaderThread;

    public static int timeoutSeconds = 15;
    public static double latitude = 0.0;
    public static double longitude = 0.0;
    public static String adUrlPattern = AdUtils.getBaseUrl() + "/ad/%s";
    public static String sdkVersion = "1.0";
    public static String userIdentity = null;

    /**
     * The default is set first, so any refresh count other than 0 or 1 keeps it; 0 and 1 pick the
     * simplified and the traditional spelling.
     */
    public static String getConfirmText() {
        confirmLabel = "确定";
        switch (SdkConfig.getRefreshCount()) {
            case 0:
                confirmLabel = "确定";
                break;

            case 1:
                confirmLabel = "確定";
                break;
        }
        return confirmLabel;
    }
}
