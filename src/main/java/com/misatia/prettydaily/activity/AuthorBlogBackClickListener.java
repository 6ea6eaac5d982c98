/*
 * Makes a view act as a back button by passing each click to the author blog activity's
 * onBackPressed.
 */
package com.misatia.prettydaily.activity;

import android.view.View;

class AuthorBlogBackClickListener implements View.OnClickListener
{
    final AuthorBlogActivity activity;

    AuthorBlogBackClickListener(AuthorBlogActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.onBackPressed();
    }
}
