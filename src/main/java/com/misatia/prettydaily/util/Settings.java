package com.misatia.prettydaily.util;

import android.os.Build;

/**
 * What the device's platform supports, and how articles open.
 */
public class Settings {
	private static boolean initialized = false;

	/**
	 * Before Froyo, reusing a pooled HTTP connection could hand back a broken stream, so
	 * connections are not kept alive there.
	 */
	public static synchronized void init() {
		if (!initialized) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
				System.setProperty("http.keepAlive", "false");
			}
			initialized = true;
		}
	}

	/** An article with both addresses opens in the app's reading version, not the original. */
	public static boolean useOriginalUrl() {
		return false;
	}

	/** View.animate() exists from Honeycomb MR1. */
	public static boolean supportsViewAnimation() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
	}
}
