/*
 * Repeats the MRAID ready handshake for a reloaded page; AdWebViewClient posts it after clearing
 * the reloading flag.
 */
package com.ixmebex.sdk.mraid.bridge;

import com.ixmebex.sdk.core2.MraidLog;

class ReadyStateTask implements Runnable {

    final AdWebViewClient webViewClient;

    ReadyStateTask(AdWebViewClient webViewClient) {
        this.webViewClient = webViewClient;
    }

    @Override
    public void run() {
        // Unlike the first-load path, it checks neither layout nor state and skips max size and
        // current position. It also fires a state change event before ready.
        webViewClient.controller.getJavascriptSupport().executeJavascript(
                "mraid.setPlacementType('" + (webViewClient.controller.isInterstitial() ? "interstitial" : "inline") + "');");
        webViewClient.controller.getJavascriptSupport().setSupportedServices();
        webViewClient.controller.getJavascriptSupport().setScreenSize();
        webViewClient.controller.getJavascriptSupport().setDefaultPosition();

        MraidLog.info(AdWebViewClient.TAG, "calling fireStateChangeEvent 2");
        webViewClient.controller.getJavascriptSupport().fireStateChangeEvent();


        webViewClient.controller.getJavascriptSupport().fireReadyEvent();
        if (webViewClient.controller.isViewable()) {
            webViewClient.controller.getJavascriptSupport().fireViewableChangeEvent();
        }
    }
}
