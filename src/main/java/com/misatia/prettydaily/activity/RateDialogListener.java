/*
 * Handles the three answers of the app-rating dialog; each one closes the dialog, logs the answer,
 * records when to remind again and finishes the activity. Rating also opens the app's store page
 * first.
 */
package com.misatia.prettydaily.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.misatia.prettydaily.base.AnalyticsTracker;
import com.misatia.prettydaily.base.PrettyDailyApp;
import com.misatia.prettydaily.view.RateDialogCallback;

import java.util.Date;

class RateDialogListener implements RateDialogCallback {

    final BlogWebViewActivity activity;

    RateDialogListener(BlogWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRateConfirmed(Dialog dialog) {
        dialog.cancel();
        AnalyticsTracker.logRateAppDialog("rate", activity);
        // Saving the latest date a Date can hold, together with turning the alert off, records
        // that no reminder is wanted; rate and never both do this.
        PrettyDailyApp.saveLastRemindRate(new Date(Long.MAX_VALUE));
        PrettyDailyApp.setAlertRemindRate(false);

        Uri marketUri = Uri.parse("market://details?id=com.misatia.prettydaily");
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        activity.startActivity(marketIntent);
        activity.finish();
    }

    @Override
    public void onNeverRate(Dialog dialog) {
        dialog.cancel();
        AnalyticsTracker.logRateAppDialog("never", activity);
        PrettyDailyApp.saveLastRemindRate(new Date(Long.MAX_VALUE));
        PrettyDailyApp.setAlertRemindRate(false);
        activity.finish();
    }

    @Override
    public void onRateLater(Dialog dialog) {
        dialog.cancel();
        AnalyticsTracker.logRateAppDialog("later", activity);
        // Later only stamps the current time, so the reminder stays enabled.
        PrettyDailyApp.saveLastRemindRateNow();
        activity.finish();
    }
}
