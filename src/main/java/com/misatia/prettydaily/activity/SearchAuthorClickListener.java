/*
 * Gates the author search screen on login. A click shows the login dialog when no user is logged
 * in, and otherwise starts SearchCustomAuthorActivity.
 */
package com.misatia.prettydaily.activity;

import android.content.Intent;
import android.view.View;

import com.misatia.prettydaily.base.PrettyDailyApp;
import com.misatia.prettydaily.view.LoginDialog;

class SearchAuthorClickListener implements View.OnClickListener {

    final ContentActivity activity;

    SearchAuthorClickListener(ContentActivity contentActivity) {
        activity = contentActivity;
    }

    @Override
    public void onClick(View v) {
        if (!PrettyDailyApp.isLoggedIn()) {
            // Only the dialog is shown here; the search screen is not opened after a login by this
            // listener.
            LoginDialog.create(activity).show();
        } else {
            Intent intent = new Intent(activity, SearchCustomAuthorActivity.class);
            activity.startActivity(intent);
        }
    }

}
