/*
 * Handler that reacts only to messages whose what is 1. It asks an AdBannerController to request
 * an ad and, when that returns true, schedules the controller's refreshTask on its refreshTimer:
 * first after 100 ms, then every refreshSeconds seconds. The controller is held through a
 * WeakReference.
 */
package com.ixmebex.sdk.core;

import android.os.Handler;
import android.os.Message;

import com.ixmebex.sdk.util.common.Logger;

import java.lang.ref.WeakReference;

class TimerHandler extends Handler {
    private WeakReference<AdBannerController> controllerRef;

    public TimerHandler(AdBannerController paramAdBannerController) {
        this.controllerRef = new WeakReference(paramAdBannerController);
    }

    @Override
    public void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
            default:
                return;
            case 1:
        }
        if (((AdBannerController) this.controllerRef.get()).requestAd()) {
            Logger.debug("start timer");
            // java.util.Timer throws IllegalStateException when the timer is cancelled or the task
            // is already scheduled; this and any other scheduling failure is only logged.
            try {
                ((AdBannerController) this.controllerRef.get()).refreshTimer.schedule(((AdBannerController) this.controllerRef.get()).refreshTask, 100L, ((AdBannerController) this.controllerRef.get()).refreshSeconds * 1000);
                Logger.debug("handle", "done");
                return;
            } catch (Exception localException) {
                Logger.warn("schedule", localException.getMessage());
                return;
            }
        }
    }
}
