/*
 * Completes the Graph "me" request. A returned profile object is passed, with the current access
 * token's string, to registerWithFacebook. A null object is logged as an unknown error and
 * reported as a failed connect.
 */
package com.misatia.prettydaily.activity;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.misatia.prettydaily.base.AnalyticsTracker;

import org.json.JSONObject;

class MeRequestCallback implements GraphRequest.GraphJSONObjectCallback
{
    final FacebookLoginCallback callback;

    MeRequestCallback(FacebookLoginCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void onCompleted(JSONObject jsonObject, GraphResponse graphResponse)
    {
        if(jsonObject != null)
        {
            callback.activity.registerWithFacebook(AccessToken.getCurrentAccessToken().getToken(), jsonObject);
        }
        else
        {
            AnalyticsTracker.logError("FacebookRequestMeError", "Unknown", "Unknown");
            callback.activity.onFacebookConnectFailed();
        }
    }
}
