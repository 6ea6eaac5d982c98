/*
 * Copies fetched article details into the activity and refreshes the bookmark icon and options
 * menu. It loads the article only when no page URL was set before.
 */
package com.misatia.prettydaily.activity;

import com.misatia.prettydaily.api.ResponseCallback;
import com.misatia.prettydaily.model.Author;
import com.misatia.prettydaily.model.Blog;

import java.util.HashMap;

class BlogInfoCallback extends ResponseCallback {

    final BlogWebViewActivity activity;

    BlogInfoCallback(BlogWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, String message) {

    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Object data) {
        if(null != activity) {
            // True when currentUrl is already non-empty; a null or empty currentUrl counts as not
            // yet loaded, so resolveUrl and loadArticle run below.
            boolean updatedFromUrl = (activity.currentUrl != null && !activity.currentUrl.equals(""));
            // data is read as a HashMap holding a Blog under "blog" and an Author under "author".
            Blog blog = (Blog) ((HashMap) data).get("blog");
            Author currentAuthor = (Author) ((HashMap) data).get("author");

            activity.url = blog.getUrl();
            activity.shareUrl = blog.getShareUrl();
            activity.desktopUrl = blog.getDesktopUrl();

            activity.blog = currentAuthor;
            activity.bookmarked = blog.isBookmarked();
            activity.updateBookmarkIcon(activity.bookmarked);
            activity.supportInvalidateOptionsMenu();
            if(!updatedFromUrl) {
                activity.resolveUrl();
                activity.loadArticle();
            }
        }
    }
}
