/*
 * Receives the Facebook login result. On success it fires an async Graph "me" request, whose
 * MeRequestCallback passes the profile on to registration. On error it logs the exception and
 * tells the activity the connect failed. Cancelling does nothing, so the login screen stays as it
 * is.
 */
package com.misatia.prettydaily.activity;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;
import com.misatia.prettydaily.base.AnalyticsTracker;

class FacebookLoginCallback implements FacebookCallback<LoginResult>
{
    final FacebookLoginActivity activity;

    FacebookLoginCallback(FacebookLoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginResult loginResult)
    {
        handleLoginResult(loginResult);
    }

    @Override
    public void onCancel()
    {

    }

    @Override
    public void onError(FacebookException e)
    {
        AnalyticsTracker.logError("FacebookConnectError", e.getMessage(), e.getClass().getName());
        activity.onFacebookConnectFailed();
    }

    public void handleLoginResult(LoginResult loginResult)
    {
        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new MeRequestCallback(this));
        request.executeAsync();
    }
}
