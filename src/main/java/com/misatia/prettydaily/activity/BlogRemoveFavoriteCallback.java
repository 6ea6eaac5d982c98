/*
 * Handles the server's reply to removing the current article from favorites: success shows a
 * confirmation toast, and failure undoes the bookmark toggle.
 */
package com.misatia.prettydaily.activity;

import com.misatia.prettydaily.api.ResponseCallback;
import com.misatia.prettydaily.base.PrettyDailyApp;

class BlogRemoveFavoriteCallback extends ResponseCallback {

    final BlogWebViewActivity activity;

    BlogRemoveFavoriteCallback(BlogWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, String message) {
        switch (statusCode) {
            // Status 52 leaves the flag as it is; every other failure code flips bookmarked back
            // and redraws the icon to match.
            case 52:
                break;
            default:
                activity.bookmarked = !activity.bookmarked;
                activity.updateBookmarkIcon(activity.bookmarked);
                break;
        }
    }

    @Override
    public void onSuccess(Object data) {
        PrettyDailyApp.showToast("文章已從「我的收藏」中刪除");
    }
}
