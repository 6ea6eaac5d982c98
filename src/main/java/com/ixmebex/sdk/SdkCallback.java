/*
 * Pause and resume hooks that SdkConfig fires once on its pending callback.
 */
package com.ixmebex.sdk;

public interface SdkCallback {
    public void onPause();
    public void onResume();
}
