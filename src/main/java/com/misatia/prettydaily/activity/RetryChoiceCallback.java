/*
 * Choices for the startup retry dialog: the negative button cancels it and finishes the launch
 * activity, while the positive one cancels it and calls startLoadTask to run the startup request
 * again.
 */
package com.misatia.prettydaily.activity;

import android.app.Dialog;

import com.misatia.prettydaily.view.ChoiceDialogCallback;

class RetryChoiceCallback implements ChoiceDialogCallback
{
    final LaunchTask launchTask;

    RetryChoiceCallback(LaunchTask launchTask)
    {
        this.launchTask = launchTask;
    }

    @Override
    public void onNegative(Dialog dialog)
    {
        dialog.cancel();
        launchTask.activity.finish();
    }

    @Override
    public void onPositive(Dialog dialog)
    {
        dialog.cancel();
        launchTask.activity.startLoadTask();
    }
}
