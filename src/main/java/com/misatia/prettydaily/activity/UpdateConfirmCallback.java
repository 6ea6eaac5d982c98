/*
 * Single button of the forced update dialog: it cancels the dialog, logs the update choice and
 * opens the url with an ACTION_VIEW intent. Startup is not continued from here, since
 * proceedIfReady is not called on this path.
 */
package com.misatia.prettydaily.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.misatia.prettydaily.base.AnalyticsTracker;
import com.misatia.prettydaily.view.ConfirmDialogCallback;

class UpdateConfirmCallback implements ConfirmDialogCallback
{
    final LaunchTask launchTask;
    final String url;

    UpdateConfirmCallback(LaunchTask launchTask, String url)
    {
        this.launchTask = launchTask;
        this.url = url;
    }

    @Override
    public void onConfirm(Dialog dialog)
    {
        dialog.cancel();
        AnalyticsTracker.logForceUpdateDialog("update");

        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        launchTask.activity.startActivity(intent);
    }
}
