/*
 * Applies the result of an author search page to the search screen's list. Both paths clear the
 * loading flag, finish the pull-to-refresh and hide the empty text. When hasMore is set, the next
 * result replaces the list instead of being appended to it.
 */
package com.misatia.prettydaily.activity;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.misatia.prettydaily.api.ResponseCallback;
import com.misatia.prettydaily.base.PrettyDailyApp;
import com.misatia.prettydaily.model.Author;

import java.util.ArrayList;
import java.util.HashMap;

class SearchAuthorCallback extends ResponseCallback {

    final SearchCustomAuthorActivity activity;

    SearchAuthorCallback(SearchCustomAuthorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, String message) {
        setDone(true);
        activity.loading = false;
        activity.resultList.onRefreshComplete();
        activity.emptyText.setVisibility(View.GONE);
        switch (statusCode) {
            case 100:
                // Status 100 empties the list and disables pulling only when hasMore is set;
                // otherwise the authors already shown stay.
                if (activity.hasMore) {
                    activity.adapter.clear();
                    activity.adapter.notifyDataSetInvalidated();
                    activity.resultList.setMode(PullToRefreshBase.Mode.DISABLED);
                    activity.showNotFound();
                }
                break;
            // Status 9999 and every other code show the server's message as a toast.
            case 9999:
            default:
                PrettyDailyApp.showToast(message);
                break;
        }

    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Object data) {
        setDone(true);
        activity.loading = false;
        if (activity.hasMore) {
            activity.adapter.clear();
            activity.adapter.notifyDataSetInvalidated();
        }
        ArrayList<Author> authors = (ArrayList<Author>) ((HashMap) data).get("author_list");
        activity.adapter.addAuthors(authors);
        activity.adapter.notifyDataSetChanged();
        activity.resultList.onRefreshComplete();
        activity.emptyText.setVisibility(View.GONE);

        // When authorLoader reports more pages the footer shows loading; otherwise it shows the
        // no-more marker.
        if (!activity.authorLoader.hasMorePages()) {
            activity.showNoMore();
        } else {
            activity.showLoading();
        }
        // Clearing hasMore makes the next successful page append rather than replace.
        activity.hasMore = false;
    }
}
