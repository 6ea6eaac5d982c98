/*
 * Receives open, close, command and event notifications from the ad page, each given as strings.
 */
package com.ixmebex.sdk.mraid;

public interface MraidCallback {
    void onOpen(String url, String type);

    void onClose(String url);

    void onCommand(String command, String params);

    void onEvent(String event, String data);
}
