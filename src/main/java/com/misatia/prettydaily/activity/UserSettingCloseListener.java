/*
 * Closes the settings screen by finishing its activity when the attached view is clicked.
 */
package com.misatia.prettydaily.activity;

import android.view.View;

class UserSettingCloseListener implements View.OnClickListener {

    final UserSettingActivity activity;

    UserSettingCloseListener(UserSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
