/*
 * Steps the detail page's web view back one page when its history allows; with no earlier page the
 * click does nothing.
 */
package com.misatia.prettydaily.activity;

import android.view.View;

class GoBackClickListener implements View.OnClickListener
{
    final QActivityDetailActivity activity;

    GoBackClickListener(QActivityDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        if (activity.webView.canGoBack())
        {
            activity.webView.goBack();
        }
    }
}
