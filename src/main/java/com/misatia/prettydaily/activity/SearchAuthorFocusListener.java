/*
 * Hides the soft keyboard whenever the search author box loses focus; gaining focus does nothing
 * here.
 */
package com.misatia.prettydaily.activity;

import android.view.View;

class SearchAuthorFocusListener implements View.OnFocusChangeListener
{
    final SearchAuthorActivity activity;

    SearchAuthorFocusListener(SearchAuthorActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        if(!hasFocus)
        {
            activity.hideKeyboard();
        }
    }
}
