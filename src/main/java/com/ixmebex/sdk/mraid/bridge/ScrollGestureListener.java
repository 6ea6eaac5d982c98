/*
 * Gesture listener that reports every scroll as consumed without acting on it or touching the
 * controller.
 */
package com.ixmebex.sdk.mraid.bridge;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

    final AdController controller;

    ScrollGestureListener(AdController controller) {
        this.controller = controller;
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }
}
