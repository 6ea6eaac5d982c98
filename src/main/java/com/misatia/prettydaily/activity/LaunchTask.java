/*
 * Handles the startup request's reply for the launch activity. Both paths return at once if the
 * activity is gone or finishing, and otherwise mark the task done. A failure also reports startup
 * complete, drops the task from pendingTasks and picks a dialog or toast by error code. A success
 * compares the server version with the built-in 1.81 and either shows an update dialog or lets the
 * activity proceed.
 */
package com.misatia.prettydaily.activity;

import com.misatia.prettydaily.api.ResponseCallback;
import com.misatia.prettydaily.base.AnalyticsTracker;
import com.misatia.prettydaily.base.PrettyDailyApp;
import com.misatia.prettydaily.view.ChoiceDialog;
import com.misatia.prettydaily.view.MessageDialog;

import java.util.HashMap;

class LaunchTask extends ResponseCallback
{
    final LaunchActivity activity;

    LaunchTask(LaunchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFailure(int errorNo, String errorMessage)
    {
        if(activity == null || activity.isFinishing()) return;
        setDone(true);
        activity.onStartupComplete();
        activity.pendingTasks.remove(this);

        // Error 9999 shows a non-cancelable message whose only button finishes the activity,
        // ending startup.
        if(errorNo == 9999)
        {
            MessageDialog dialog = MessageDialog.create(activity, errorMessage);
            dialog.setOnConfirmListener(new ExitConfirmCallback(this));
            dialog.setCancelable(false);
            dialog.show();
        }
        else if(errorNo == 9998)
        {
            // For error 9998 the user gets a non-cancelable choice dialog: positive restarts the
            // load task, negative finishes the activity; any other code only shows a toast.
            ChoiceDialog dialog = ChoiceDialog.create(activity);
            dialog.setTitleText("注意");
            dialog.setContentText(errorMessage);
            dialog.setPositiveText("再 試 一 次");
            dialog.setCancelable(false);
            dialog.setOnChoiceListener(new RetryChoiceCallback(this));
            dialog.show();
        }
        else
        {
            PrettyDailyApp.showToast(errorMessage);
        }
    }

    @Override
    public void onSuccess(Object obj)
    {
        if(activity == null || activity.isFinishing()) return;
        setDone(true);
        // The reply must be a map holding a version map with app_version as a string; a missing
        // key or another type throws here.
        HashMap<String,Object> dataMap = (HashMap<String,Object>)obj;
        HashMap<String,Object> versionMap = (HashMap<String, Object>)dataMap.get("version");
        float appVersion = Float.parseFloat((String) versionMap.get("app_version"));
        // Versions compare as floats; for example, server "1.9" gives 1.9 > 1.81 and shows an
        // update dialog, while "1.81" or lower goes straight on.
        float currentVersion = Float.parseFloat("1.81");
        String button1Text = (String)versionMap.get("button_primary");
        String button2Text = (String)versionMap.get("button_secondary");

        // a newer version is available on the server
        if(appVersion > currentVersion)
        {
            final String url = (String)versionMap.get("url");

            // is_need_update must be a Boolean present in the map; true selects the single-button
            // forced dialog, which never proceeds.
            if((Boolean)versionMap.get("is_need_update"))
            {
                MessageDialog dialog = MessageDialog.create(activity);
                dialog.setTitleText((String)versionMap.get("title"));
                dialog.setContentText((String)versionMap.get("content"));
                dialog.setButtonText(button1Text);
                dialog.setCancelable(false);
                dialog.setOnConfirmListener(new UpdateConfirmCallback(this, url));
                dialog.show();

                AnalyticsTracker.logForceUpdateDialog("show");
            }
            else
            {
                ChoiceDialog dialog = ChoiceDialog.create(activity);
                dialog.setTitleText((String)versionMap.get("title"));
                dialog.setContentText((String)versionMap.get("content"));
                dialog.setPositiveText(button1Text);
                dialog.setNegativeText(button2Text);
                dialog.setCancelable(false);
                dialog.setOnChoiceListener(new UpdateChoiceCallback(this, url));
                dialog.show();

                AnalyticsTracker.logNewUpdateDialog("show");
            }
        }
        else
        {
            activity.proceedIfReady();
        }
    }
}
