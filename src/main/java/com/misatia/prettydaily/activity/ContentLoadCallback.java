/*
 * Handles the outcome of ContentActivity's content request. On success it stores the category, tag
 * and view_optimize entries in the app cache and redraws the selected menu. That redraw is
 * deferred while the activity is paused. On failure it shows a dialog or a toast, depending on the
 * error code.
 */
package com.misatia.prettydaily.activity;

import com.misatia.prettydaily.api.ResponseCallback;
import com.misatia.prettydaily.base.PrettyDailyApp;
import com.misatia.prettydaily.view.MessageDialog;

import java.util.HashMap;

class ContentLoadCallback extends ResponseCallback {

    final ContentActivity activity;

    ContentLoadCallback(ContentActivity contentActivity) {
        activity = contentActivity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onFailure(int code, String message) {
        // Both paths mark the callback done before any UI work, so a caller checking isDone() sees
        // the request as finished.
        setDone(true);

        switch (code) {
            // Code 9999 gets a modal dialog, which is skipped if the activity is finishing. Any
            // other code shows the given message as a toast.
            case 9999:
                if (!activity.isFinishing()) {
                    MessageDialog.create(activity, "沒有網絡連接，請稍後再試").show();
                }
                break;
            default:
                PrettyDailyApp.showToast(message);
                break;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object result) {
        setDone(true);

        // Assumes the result is a map. Each of the three keys is cached as given, including a null
        // for a missing key.
        HashMap data = (HashMap) result;
        PrettyDailyApp.putCache("category", data.get("category"));
        PrettyDailyApp.putCache("tag", data.get("tag"));
        PrettyDailyApp.putCache("view_optimize", data.get("view_optimize"));

        // While paused, only resumeRefreshPending is set so the redraw can happen later. Otherwise
        // the redraw runs now and the flag is cleared.
        if (activity.paused) {
            activity.resumeRefreshPending = true;
        } else {
            activity.restoreSelectedMenu();
            activity.resumeRefreshPending = false;
        }
    }

}
