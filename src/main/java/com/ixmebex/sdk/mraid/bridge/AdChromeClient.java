/*
 * Routes console output and JavaScript dialogs from the ad's WebView into the SDK log instead of
 * the user interface.
 */
package com.ixmebex.sdk.mraid.bridge;

import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import com.ixmebex.sdk.core2.MraidLog;

public class AdChromeClient extends WebChromeClient {

    @Override
    public boolean onConsoleMessage(ConsoleMessage cm) {
        // Messages containing an uncaught reference error are dropped silently. Anything else is
        // logged with its source and line, e.g. "boom at ad.js:12", or "boom:12" when there is no
        // source.
        if (!cm.message().contains("Uncaught ReferenceError")) {
            String source = cm.sourceId() == null ? "" : " at " + cm.sourceId();
            MraidLog.warn("JS console", cm.message() + source + ":" + cm.lineNumber());
        }
        // Returning true marks the message as handled, so WebView does not print it as well.
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        MraidLog.info("JS confirm", message);
        return cancelDialog(result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        MraidLog.info("JS prompt", message);
        return cancelDialog(result);
    }

    /**
     * Cancelling answers the page's confirm or prompt as dismissed, and returning true keeps
     * WebView from showing its own dialog.
     */
    private boolean cancelDialog(JsResult result) {
        result.cancel();
        return true;
    }
}
