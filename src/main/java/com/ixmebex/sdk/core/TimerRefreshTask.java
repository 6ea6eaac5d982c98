/*
 * Timer task that logs and calls the controller's start() on every run. It runs on the Timer's
 * background thread, not on the main thread.
 */
package com.ixmebex.sdk.core;

import java.util.TimerTask;

import com.ixmebex.sdk.util.common.Logger;

class TimerRefreshTask
        extends TimerTask {
    final AdBannerController controller;

    TimerRefreshTask(AdBannerController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        Logger.info("timertask run");
        this.controller.start();
    }
}
