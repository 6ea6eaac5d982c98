/*
 * Handles the server reply for a login started from FacebookLoginActivity. On success it adds the
 * Facebook full name to the returned map and hands that map to saveUserAndFinish. On failure it
 * logs the error code and shows the login-failed dialog, which every code, 9999 included, leads
 * to.
 */
package com.misatia.prettydaily.activity;

import com.misatia.prettydaily.api.ResponseCallback;
import com.misatia.prettydaily.base.AnalyticsTracker;

import java.util.HashMap;

class LoginSuccessCallback extends ResponseCallback
{
    final FacebookLoginActivity activity;
    final String fullname;

    LoginSuccessCallback(FacebookLoginActivity activity, String fullname)
    {
        this.activity = activity;
        this.fullname = fullname;
    }

    @Override
    public void onFailure(int errorNo, String errorMessage)
    {
        AnalyticsTracker.logError("MisatiaLoginError", errorMessage, "ERROR_" + errorNo);

        switch(errorNo)
        {
            case 9999:
                activity.showLoginFailedDialog();
                break;
            default:
                activity.showLoginFailedDialog();
                break;
        }
    }

    @Override
    public void onSuccess(Object obj)
    {
        HashMap dataMap = (HashMap)obj;
        dataMap.put("fullname", fullname);
        activity.saveUserAndFinish(dataMap);
    }
}
