/*
 * Receives the touch events and the ready signal of an ad view, together with its AdController.
 */
package com.ixmebex.sdk.mraid;

import android.view.MotionEvent;

import com.ixmebex.sdk.mraid.bridge.AdController;

public interface MraidViewListener {
    void onTouch(AdController ctrl, MotionEvent event);

    void onViewReady(AdController ctrl);
}
