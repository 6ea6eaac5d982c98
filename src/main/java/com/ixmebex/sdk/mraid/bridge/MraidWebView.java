package com.ixmebex.sdk.mraid.bridge;

import android.content.Context;
import android.webkit.WebView;

/**
 * The ad's web view; the page hears when it is shown or hidden.
 */
class MraidWebView extends WebView {
    final MraidController controller;

    MraidWebView(MraidController controller, Context context) {
        super(context);
        this.controller = controller;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (controller.host.getState() != 0) {
            controller.host.getJavascriptSupport().fireViewableChangeEvent();
        }
    }
}
