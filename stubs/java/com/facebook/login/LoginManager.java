// Stand-in for the Facebook SDK (sign-in service, not rebuilt): a login succeeds at once for the
// local user named by the system property "facebook.user" (default "Test User"); an empty name
// means Facebook cannot be reached.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;
import java.util.HashMap;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private static final HashMap<String, String> users = new HashMap<String, String>();
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    public static String userOf(AccessToken token) {
        return token == null ? null : users.get(token.getToken());
    }

    public void registerCallback(CallbackManager manager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final String name = System.getProperty("facebook.user", "Test User");
        final FacebookCallback<LoginResult> target = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (name.isEmpty()) {
                    target.onError(new FacebookException("Facebook is not reachable"));
                    return;
                }
                String token = "fb-" + Integer.toHexString(name.hashCode());
                users.put(token, name);
                target.onSuccess(new LoginResult(new AccessToken(token)));
            }
        });
    }
}
