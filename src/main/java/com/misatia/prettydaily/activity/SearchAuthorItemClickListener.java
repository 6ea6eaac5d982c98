/*
 * Opens the blog of the author tapped in the search results, passing "is_show_special_follow_btn"
 * set to true in the extras.
 */
package com.misatia.prettydaily.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.misatia.prettydaily.model.Author;

class SearchAuthorItemClickListener implements AdapterView.OnItemClickListener {

    final SearchCustomAuthorActivity activity;

    SearchAuthorItemClickListener(SearchCustomAuthorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Author author = (Author)activity.adapter.getItem(position);
        // A null item is ignored, so nothing opens.
        if(null != author) {
            Bundle extras = new Bundle();
            extras.putBoolean("is_show_special_follow_btn", true);
            ActivityLauncher.openAuthorBlog(activity, author, extras);
        }
    }
}
