/*
 * Handles the reply to an unfollow request for the current author, and keeps the options menu in
 * step with the stored following flag.
 */
package com.misatia.prettydaily.activity;

import com.misatia.prettydaily.api.ResponseCallback;
import com.misatia.prettydaily.base.PrettyDailyApp;
import com.misatia.prettydaily.c.MenuItem2;

import de.greenrobot.event.EventBus;

class BlogUnfollowCallback extends ResponseCallback {

    final BlogWebViewActivity activity;
    final String blogUrl;

    BlogUnfollowCallback(BlogWebViewActivity activity, String blogUrl) {
        this.activity = activity;
        this.blogUrl = blogUrl;
    }

    @Override
    public void onFailure(int statusCode, String message) {
        switch (statusCode) {
            // Status 42 keeps the flag; other failures set following back to true and rebuild the
            // options menu.
            case 42:
                break;
            default:
                activity.blog.setFollowing(true);
                activity.supportInvalidateOptionsMenu();
                break;
        }
    }

    @Override
    public void onSuccess(Object data) {
        PrettyDailyApp.showToast("取消關注「" + activity.blog.getNickname() + "」");
        // Subscribers to the default EventBus receive a MenuItem2 carrying blogUrl and 4.
        EventBus.getDefault().post(new MenuItem2(blogUrl, 4));
    }
}
