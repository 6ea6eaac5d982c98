/*
 * Confirm handler for the startup error dialog: it cancels the dialog and then finishes the
 * activity that owns the launch task, closing the launch screen.
 */
package com.misatia.prettydaily.activity;

import android.app.Dialog;

import com.misatia.prettydaily.view.ConfirmDialogCallback;

class ExitConfirmCallback implements ConfirmDialogCallback
{
    final LaunchTask launchTask;

    ExitConfirmCallback(LaunchTask launchTask)
    {
        this.launchTask = launchTask;
    }

    @Override
    public void onConfirm(Dialog dialog)
    {
        dialog.cancel();
        launchTask.activity.finish();
    }
}
