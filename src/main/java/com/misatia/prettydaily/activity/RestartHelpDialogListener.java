/*
 * On confirmation, opens the restart help page in an app that can view web links, then closes the
 * dialog.
 */
package com.misatia.prettydaily.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.misatia.prettydaily.view.ConfirmDialogCallback;

class RestartHelpDialogListener implements ConfirmDialogCallback {

    final BlogWebViewActivity activity;

    RestartHelpDialogListener(BlogWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        // The address is fixed in code, so changing the help page means editing this intent.
        Intent helpIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://app.example/help/restart"));
        activity.startActivity(helpIntent);
        dialog.cancel();
    }
}
