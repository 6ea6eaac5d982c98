/*
 * Runnable that, when run, tells the controller's MRAID listener to run its pending work.
 */
package com.ixmebex.sdk.mraid.bridge;

class DeferredTask implements Runnable {

    final AdController controller;

    DeferredTask(AdController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.mraidListener.runPending();
    }
}
