/*
 * Confirm handler that cancels its dialog and finishes the Facebook login activity, so confirming
 * closes the login screen.
 */
package com.misatia.prettydaily.activity;

import android.app.Dialog;

import com.misatia.prettydaily.view.ConfirmDialogCallback;

class LoginRetryListener implements ConfirmDialogCallback
{
    final FacebookLoginActivity activity;

    LoginRetryListener(FacebookLoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onConfirm(Dialog dialog)
    {
        dialog.cancel();
        activity.finish();
    }
}
