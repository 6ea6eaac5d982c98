/*
 * Turns a request object into a form-encoded POST body by reflection. Each field marked with
 * JsonField, on the class and its superclasses, becomes one name=value pair. Fields marked
 * encrypted are encrypted through CryptoHelper and base64-encoded, and when any were, the wrapped
 * key from SdkSettings follows as ek. setRequest must run before the other methods.
 */
package com.ixmebex.sdk.util.net;

import android.text.TextUtils;

import com.ixmebex.sdk.core.CryptoHelper;
import com.ixmebex.sdk.core.SdkSettings;
import com.ixmebex.sdk.info.payload.BaseResponse;
import com.ixmebex.sdk.util.crypto.CryptoUtils;
import com.ixmebex.sdk.util.http.annotation.request.JsonField;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;

/**
 * One request object on its way to the server: its URL, and its parameters form-encoded. Fields
 * marked encrypted go out encrypted with the session's random key, which goes along wrapped in
 * the server's public key as "ek".
 */
public class AdRequestTask {
    private BaseResponse request;

    public void setRequest(BaseResponse request) {
        this.request = request;
    }

    public BaseResponse getRequest() {
        return request;
    }

    public String getUrl() {
        return request.getType();
    }

    public void setSessionKey(String key) {
        request.setPk(key);
    }

    public String encode() throws UnsupportedEncodingException, IllegalAccessException {
        StringBuilder out = new StringBuilder();
        boolean encrypted = false;
        // The walk stops before Object, so inherited request fields are sent too, after those of
        // the subclass.
        for (Class<?> c = request.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                JsonField param = field.getAnnotation(JsonField.class);
                if (param == null) continue;
                field.setAccessible(true);
                Object value = field.get(request);
                // A null value is skipped unless the field is nullable, in which case it goes out
                // empty, as "name=".
                if (value == null && !param.nullable()) continue;
                String text = value == null ? "" : String.valueOf(value);
                // Empty values stay plain, so a request whose encrypted fields are all empty
                // carries no ek.
                if (param.encrypted() && !TextUtils.isEmpty(text)) {
                    text = CryptoUtils.encode(CryptoHelper.getInstance().encrypt(text.getBytes("UTF-8")));
                    encrypted = true;
                }
                append(out, param.name(), text);
            }
        }
        String key = SdkSettings.getInstance().getEncryptedKey();
        if (encrypted && key != null) append(out, "ek", key);
        return out.toString();
    }

    private static void append(StringBuilder out, String name, String value) throws UnsupportedEncodingException {
        // '&' goes only between pairs, giving "a=1&b=2", and URLEncoder turns spaces into '+'.
        if (out.length() > 0) out.append('&');
        out.append(URLEncoder.encode(name, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
    }
}
