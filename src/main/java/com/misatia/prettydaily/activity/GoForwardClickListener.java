/*
 * Steps the detail page's web view forward one page when its history allows; with no later page
 * the click does nothing.
 */
package com.misatia.prettydaily.activity;

import android.view.View;

class GoForwardClickListener implements View.OnClickListener
{
    final QActivityDetailActivity activity;

    GoForwardClickListener(QActivityDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if (activity.webView.canGoForward())
        {
            activity.webView.goForward();
        }
    }
}
