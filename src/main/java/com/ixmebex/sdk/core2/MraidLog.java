/*
 * Static gate for MRAID logging: each call tags the message as "[tag] msg" and forwards it to the
 * common Logger under "MRAID" at debug, warn or error level, but only while enabled.
 */
package com.ixmebex.sdk.core2;

import com.ixmebex.sdk.util.common.Logger;

public class MraidLog {
    /**
     * Shared by every caller in the process; logging is on until setEnabled(false) is called.
     */
    private static boolean enabled = true;

    public static void info(String tag, String msg) {
        if (enabled) {
            Logger.debug("MRAID", "[" + tag + "] " + msg);
        }
    }

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public static void warn(String tag, String msg) {
        if (enabled) {
            Logger.warn("MRAID", "[" + tag + "] " + msg);
        }
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            Logger.error("MRAID", "[" + tag + "] " + msg);
        }
    }
}
