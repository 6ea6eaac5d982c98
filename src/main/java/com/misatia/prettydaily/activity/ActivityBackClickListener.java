/*
 * Makes a view act as a back button by passing each click to the detail activity's onBackPressed.
 */
package com.misatia.prettydaily.activity;

import android.view.View;

class ActivityBackClickListener implements View.OnClickListener
{
    final QActivityDetailActivity activity;

    ActivityBackClickListener(QActivityDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.onBackPressed();
    }
}
