/*
 * Timer task that logs and calls the controller's start() each time it runs. It runs on the
 * Timer's own background thread.
 */
package com.ixmebex.sdk.core;

import java.util.TimerTask;

import com.ixmebex.sdk.util.common.Logger;

class TimerReloadTask extends TimerTask {

    final AdBannerController controller;

    TimerReloadTask(AdBannerController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        Logger.info("timertask run");
        controller.start();
    }

}
