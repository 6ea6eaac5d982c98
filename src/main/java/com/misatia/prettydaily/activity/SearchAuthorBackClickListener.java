/*
 * Makes a view act as a back button by passing each click to the search author activity's
 * onBackPressed.
 */
package com.misatia.prettydaily.activity;

import android.view.View;

class SearchAuthorBackClickListener implements View.OnClickListener
{
    final SearchAuthorActivity activity;

    SearchAuthorBackClickListener(SearchAuthorActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.onBackPressed();
    }
}
