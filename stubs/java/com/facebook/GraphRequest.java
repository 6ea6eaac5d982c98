// Stand-in for the Facebook SDK (sign-in service, not rebuilt): the "me" request answers with the
// local user that the token was issued to.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken token;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    /**
     * Unlike the Facebook SDK, no Graph API call is made: the answer comes from the local login
     * map, with an empty GraphResponse.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                JSONObject me = null;
                String name = LoginManager.userOf(token);
                if (name != null) {
                    try {
                        me = new JSONObject().put("id", token.getToken().substring(3)).put("name", name);
                    } catch (JSONException e) {
                        me = null;
                    }
                }
                callback.onCompleted(me, new GraphResponse());
            }
        });
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
