/*
 * Drives the MRAID startup handshake and link routing for an ad WebView owned by an AdController.
 * When a page finishes loading in state 0, it pushes placement type and supported services. Once
 * the view is laid out, it also sends screen and position data, moves to state 1 and fires ready
 * and viewable events. After a reload it posts a ReadyStateTask on the supplied Handler to repeat
 * the handshake. Links to mailto, sms and tel are handed to the MRAID listener instead of being
 * loaded.
 */
package com.ixmebex.sdk.mraid.bridge;

import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.ixmebex.sdk.core2.MraidLog;

public class AdWebViewClient extends WebViewClient {

    static final String TAG = AdWebViewClient.class.getSimpleName();
    AdController controller;
    private Handler handler;

    protected AdWebViewClient(AdController controller, Handler handler) {
        this.controller = controller;
        this.handler = handler;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        MraidLog.info(TAG, "onPageFinished: " + url);
        super.onPageFinished(view, url);
        // The handshake runs only while the controller is still in state 0, so later page loads do
        // not fire ready again.
        if (controller.getState() == 0) {
            controller.setPageFinished(true);
            controller.getJavascriptSupport().executeJavascript(
                    "mraid.setPlacementType('" + (controller.isInterstitial() ? "interstitial" : "inline") + "');");
            controller.getJavascriptSupport().setSupportedServices();
            // Geometry is sent before setState(1) and fireReadyEvent, so the page already has
            // sizes when it sees ready. If the view is not laid out yet, the state stays 0.
            if (controller.isLaidOut()) {
                controller.getJavascriptSupport().setScreenSize();
                controller.getJavascriptSupport().setMaxSize();
                controller.getJavascriptSupport().setCurrentPosition();
                controller.getJavascriptSupport().setDefaultPosition();

                controller.setState(1);

                controller.getJavascriptSupport().fireReadyEvent();
                if (controller.isViewable()) {
                    controller.getJavascriptSupport().fireViewableChangeEvent();
                }
            }


            if(controller.getNativeSupport().getViewListener() != null)  {
                controller.getNativeSupport().getViewListener().onViewReady(controller);
            }
        }


        // The flag is cleared before posting, so one reload triggers exactly one deferred
        // ReadyStateTask.
        if (controller.getNativeSupport().isReloading()) {
            controller.getNativeSupport().setReloading(false);
            handler.post(new ReadyStateTask(this));
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        MraidLog.info(TAG, "onReceivedError: " + description);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Each scheme is forwarded only when a listener exists and the feature checker reports
        // support; otherwise the link is swallowed.
        if (url.startsWith("mailto:")) {
            if(controller.getNativeSupport().getMraidListener() != null && controller.getNativeSupport().getFeatureChecker().isEmailSupported()){
                controller.getNativeSupport().getMraidListener().onCommand(url, null);
            }

        } else if (url.startsWith("sms:")) {
            if(controller.getNativeSupport().getMraidListener() != null && controller.getNativeSupport().getFeatureChecker().isSmsSupported()){
                controller.getNativeSupport().getMraidListener().onOpen(url, null);
            }
        } else if (url.startsWith("tel:")) {
            if(controller.getNativeSupport().getMraidListener() != null && controller.getNativeSupport().getFeatureChecker().isTelSupported()){
                controller.getNativeSupport().getMraidListener().onEvent(url, null);
            }
        } else {
            view.loadUrl(url);
        }
        // Returning true for every URL keeps WebView from navigating on its own; ordinary URLs
        // were already loaded into the same view above.
        return true;
    }
}
