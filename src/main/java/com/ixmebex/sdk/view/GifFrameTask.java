/*
 * Timer task that posts message 1 to GifImageView's handler on every tick, so each frame step runs
 * on the handler's thread, not the timer thread.
 */
package com.ixmebex.sdk.view;

import android.os.Message;

import java.util.TimerTask;

class GifFrameTask extends TimerTask {
    final GifImageView gifView;

    GifFrameTask(GifImageView view) {
        gifView = view;
    }

    @Override
    public void run() {
        Message m = new Message();
        m.what = 1;
        gifView.handler.sendMessage(m);
    }
}
