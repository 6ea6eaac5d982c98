/*
 * Toggles the article's favorite state on click, and shows the login dialog instead when the user
 * is signed out.
 */
package com.misatia.prettydaily.activity;

import android.view.View;

import com.misatia.prettydaily.base.PrettyDailyApp;
import com.misatia.prettydaily.view.LoginDialog;

class BlogFavoriteClickListener implements View.OnClickListener {

    final BlogWebViewActivity activity;

    BlogFavoriteClickListener(BlogWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if(!PrettyDailyApp.isLoggedIn()) {
            LoginDialog.create(activity).show();
        } else {
            // The request is chosen from the state before the flip, and the flag and icon then
            // change at once without waiting for the reply.
            if(activity.bookmarked) {
                activity.removeFavorite();
            } else {
                activity.addFavorite();
            }
            activity.bookmarked = !activity.bookmarked;
            activity.updateBookmarkIcon(activity.bookmarked);
        }
    }
}
