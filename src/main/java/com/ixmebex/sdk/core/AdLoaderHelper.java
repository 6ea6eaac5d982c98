/*
 * Starts request work. fetchConfig runs a ValidateTask for a placement. invokeLoader forwards the
 * context, task and callback to the static reflectiveLoader, and does nothing while that is null.
 */
package com.ixmebex.sdk.core;

import android.content.Context;

import com.ixmebex.sdk.util.net.AdRequestCallback;
import com.ixmebex.sdk.util.net.AdRequestTask;

public class AdLoaderHelper {

    static RequestTask<?> reflectiveLoader;

    protected <T> void invokeLoader(Context context, AdRequestTask task, AdRequestCallback<?> callback) {
        if (reflectiveLoader != null) {
            reflectiveLoader.execute((String) null, new Object[]{context, task, callback});
        }
    }

    protected void fetchConfig(Context context, String placementId, AdRequestCallback<Void> callback) {
        ValidateTask task = new ValidateTask(this, context, placementId, callback);
        task.execute();
    }

}
