/*
 * Mutable static debug settings: a tag, session, endpoint, extra data and report type.
 */
package com.ixmebex.sdk;

public class DebugConfig {
    public static String debugTag = "";
    public static String debugSession = "";
    public static String debugUrl = "http://afp.adserver.example/s.htm?debugger=1";
    public static String debugExtra = "";
    public static String reportType = "";
}
