package com.ixmebex.sdk.mraid.bridge;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the ad goes to its view listener (the click path); the web view still gets it.
 */
class WebViewTouchListener implements View.OnTouchListener {
    final MraidController controller;

    WebViewTouchListener(MraidController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (controller.viewListener != null) controller.viewListener.onTouch(controller.host, event);
        return false;
    }
}
