/*
 * Hands strings posted from the bridge to the controller's view listener on the Looper supplied at
 * construction.
 */
package com.ixmebex.sdk.mraid.bridge;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class JsMessageHandler extends Handler {

    final AdController controller;

    JsMessageHandler(AdController controller, Looper looper) {
        super(looper);
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        // Code 1 delivers the string as a message and code 2 as a command; any other code is
        // ignored.
        switch (msg.what) {
            case 1:
                String str = (String) msg.obj;
                controller.viewListener.onMessage(str);
                break;
            case 2:
                String str2 = (String) msg.obj;
                controller.viewListener.onCommand(str2);
                break;
        }
    }
}
