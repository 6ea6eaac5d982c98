/*
 * Handles the reply to a follow request for the current author, and keeps the options menu in step
 * with the stored following flag.
 */
package com.misatia.prettydaily.activity;

import com.misatia.prettydaily.api.ResponseCallback;
import com.misatia.prettydaily.base.PrettyDailyApp;
import com.misatia.prettydaily.c.MenuItem2;

import de.greenrobot.event.EventBus;

class BlogFollowCallback extends ResponseCallback {

    final BlogWebViewActivity activity;
    final String blogUrl;

    BlogFollowCallback(BlogWebViewActivity activity, String blogUrl) {
        this.activity = activity;
        this.blogUrl = blogUrl;
    }

    @Override
    public void onFailure(int statusCode, String message) {
        switch (statusCode) {
            // Status 41 keeps the flag; other failures reset following to false and rebuild the
            // options menu.
            case 41:
                break;
            default:
                activity.blog.setFollowing(false);
                activity.supportInvalidateOptionsMenu();
                break;
        }
    }

    @Override
    public void onSuccess(Object data) {
        PrettyDailyApp.showToast("開始關注「" + activity.blog.getNickname() + "」");
        // Subscribers to the default EventBus receive a MenuItem2 carrying blogUrl and 3.
        EventBus.getDefault().post(new MenuItem2(blogUrl, 3));
    }
}
