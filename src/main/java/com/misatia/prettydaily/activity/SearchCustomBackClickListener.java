/*
 * Makes a view act as a back button by passing each click to the custom author search activity's
 * onBackPressed.
 */
package com.misatia.prettydaily.activity;

import android.view.View;

class SearchCustomBackClickListener implements View.OnClickListener
{
    final SearchCustomAuthorActivity activity;

    SearchCustomBackClickListener(SearchCustomAuthorActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.onBackPressed();
    }
}
