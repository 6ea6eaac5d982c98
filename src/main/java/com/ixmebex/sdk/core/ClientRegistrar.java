/*
 * Registers the client with the server and applies the key changes carried in its answers.
 * register sends a fresh app request through invokeLoader with a RegistrationCallback, which calls
 * the static helpers here. saveConfig stores the returned publisherKey as the session key,
 * handleInvalidKey passes the response's publicKey to SdkSettings.setupKeys, and handleResponse
 * does nothing.
 */
package com.ixmebex.sdk.core;

import android.content.Context;

import com.ixmebex.sdk.info.payload.AppRequest;
import com.ixmebex.sdk.info.payload.RequestFactory;
import com.ixmebex.sdk.util.net.AdRequestTask;
import com.ixmebex.sdk.util.net.RequestContext;

public class ClientRegistrar extends AdLoaderHelper {
    static void saveConfig(Context context, AppRequest resp) {
        SdkSettings.getInstance().setSessionKey(resp.publisherKey);
    }

    static void handleResponse(Context contex, RequestContext context2) {
    }

    static void handleInvalidKey(Context context, AppRequest appRequest) {
        SdkSettings.getInstance().setupKeys(context, appRequest.publicKey);
    }

    synchronized void register(Context context) {
        AdRequestTask requestTask = new AdRequestTask();
        requestTask.setRequest(RequestFactory.createAppRequest());
        invokeLoader(context, requestTask, new RegistrationCallback(this, context));
    }
}
