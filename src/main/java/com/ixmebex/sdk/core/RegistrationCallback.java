/*
 * Handles the answer to the registration request sent by ClientRegistrar.register. On an invalid
 * public key it installs the key from the response and registers again. Other errors and network
 * exceptions log a message and call SdkConfig.resumeAll, while success stores the session key and
 * calls SdkConfig.pauseAll.
 */
package com.ixmebex.sdk.core;

import android.content.Context;
import android.util.Log;

import com.ixmebex.sdk.SdkConfig;
import com.ixmebex.sdk.info.payload.AppRequest;
import com.ixmebex.sdk.util.net.AdRequestCallback;
import com.ixmebex.sdk.util.net.AdRequestError;
import com.ixmebex.sdk.util.net.RequestContext;

class RegistrationCallback extends AdRequestCallback<AppRequest> {
    final ClientRegistrar outer;
    final Context context;

    RegistrationCallback(ClientRegistrar outer, Context context) {
        this.outer = outer;
        this.context = context;
    }

    @Override
    public void onError(AppRequest t, RequestContext reqCtx, AdRequestError ade) {
        if (ade == AdRequestError.INVALID_PUBLIC_KEY) {
            ClientRegistrar.handleInvalidKey(context, t);
            outer.register(context);
        } else {
            ClientRegistrar.handleResponse(context, reqCtx);
            Log.e("error", "Client ID INVALID");
            SdkConfig.resumeAll();
        }
    }

    @Override
    public void onSuccess(AppRequest resp, RequestContext resp1, Object resp2) {
        ClientRegistrar.saveConfig(context, resp);
        SdkConfig.pauseAll();
    }

    @Override
    public void onException(Exception e) {
        Log.e("error", "net error, cant connect to the server");
        SdkConfig.resumeAll();
    }

}
