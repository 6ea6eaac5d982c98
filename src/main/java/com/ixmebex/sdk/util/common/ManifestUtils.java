/*
 * Reads a string from the meta-data of an installed package's manifest. It returns null when the
 * package is not installed, declares no meta-data, or lacks the key.
 */
package com.ixmebex.sdk.util.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ManifestUtils {
    /** A meta-data value from the package's manifest, or null. */
    public static String getMetaData(Context context, String packageName, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
