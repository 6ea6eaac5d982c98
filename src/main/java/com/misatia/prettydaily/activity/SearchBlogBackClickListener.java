/*
 * Makes a view act as a back button by passing each click to the search blog activity's
 * onBackPressed.
 */
package com.misatia.prettydaily.activity;

import android.view.View;

class SearchBlogBackClickListener implements View.OnClickListener
{
    final SearchBlogActivity activity;

    SearchBlogBackClickListener(SearchBlogActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.onBackPressed();
    }
}
