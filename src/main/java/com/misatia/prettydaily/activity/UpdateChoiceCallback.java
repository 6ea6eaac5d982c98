/*
 * Buttons of the optional update dialog: "later" cancels it, logs the choice and lets the launch
 * activity proceed, while "update" logs the choice and opens the url with an ACTION_VIEW intent.
 */
package com.misatia.prettydaily.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.misatia.prettydaily.base.AnalyticsTracker;
import com.misatia.prettydaily.view.ChoiceDialogCallback;

class UpdateChoiceCallback implements ChoiceDialogCallback
{
    final LaunchTask launchTask;
    final String url;

    UpdateChoiceCallback(LaunchTask launchTask, String url)
    {
        this.launchTask = launchTask;
        this.url = url;
    }

    @Override
    public void onNegative(Dialog dialog)
    {
        dialog.cancel();
        AnalyticsTracker.logNewUpdateDialog("later");

        launchTask.activity.proceedIfReady();
    }

    @Override
    public void onPositive(Dialog dialog)
    {
        dialog.cancel();
        AnalyticsTracker.logNewUpdateDialog("update");

        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The update path does not call proceedIfReady, so startup does not move on from this
        // choice.
        launchTask.activity.startActivity(intent);
    }
}
