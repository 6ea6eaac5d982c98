package com.ixmebex.sdk.util.net;

import android.content.Context;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * What becomes of one request. onStart and onResponse run off the main thread, before and after
 * the request goes out; onSuccess, onError and onException run on the main thread. The answer is
 * parsed into the type the subclass names (kept in timeoutSeconds).
 */
public abstract class AdRequestCallback<T> {
    public Class<T> timeoutSeconds;

    @SuppressWarnings("unchecked")
    public AdRequestCallback() {
        Type type = getClass().getGenericSuperclass();
        while (!(type instanceof ParameterizedType)) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
        timeoutSeconds = argument instanceof Class ? (Class<T>) argument : null;
    }

    public void onStart(Context context, AdRequestTask task) {
    }

    public Object onResponse(T response, RequestContext context) {
        return null;
    }

    public abstract void onSuccess(T response, RequestContext context, Object result);

    public void onError(T response, RequestContext context, AdRequestError error) {
    }

    public void onException(Exception e) {
    }
}
