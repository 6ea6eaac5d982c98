/*
 * Accepts a server reply for the settings screen and ignores it, so neither success nor failure
 * changes anything on screen.
 */
package com.misatia.prettydaily.activity;

import com.misatia.prettydaily.api.ResponseCallback;

class UserSettingEmptyCallback extends ResponseCallback {

    final UserSettingActivity activity;

    UserSettingEmptyCallback(UserSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, String message) {

    }

    @Override
    public void onSuccess(Object data) {

    }
}
