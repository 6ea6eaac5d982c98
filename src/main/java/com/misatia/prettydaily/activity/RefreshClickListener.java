/*
 * Toggles on isLoading: while a page loads, the button stops it and clears the loading state
 * directly; otherwise it reloads the current page.
 */
package com.misatia.prettydaily.activity;

import android.view.View;

class RefreshClickListener implements View.OnClickListener
{
    final QActivityDetailActivity activity;

    RefreshClickListener(QActivityDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        if (activity.isLoading)
        {
            activity.webView.stopLoading();
            activity.setLoading(false);
        }
        else
        {
            activity.webView.reload();
        }
    }
}
