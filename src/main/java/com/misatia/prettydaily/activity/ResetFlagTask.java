/*
 * Clears the activity's backPressedOnce flag when run, so the next back press is again treated as
 * a first one.
 */
package com.misatia.prettydaily.activity;

class ResetFlagTask implements Runnable {

    final ContentActivity activity;

    ResetFlagTask(ContentActivity contentActivity) {
        activity = contentActivity;
    }

    @Override
    public void run() {
        activity.backPressedOnce = false;
    }
}
