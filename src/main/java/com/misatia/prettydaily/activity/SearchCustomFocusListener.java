/*
 * Hides the soft keyboard whenever the custom author search box loses focus; gaining focus does
 * nothing here.
 */
package com.misatia.prettydaily.activity;

import android.view.View;

class SearchCustomFocusListener implements View.OnFocusChangeListener
{
    final SearchCustomAuthorActivity activity;

    SearchCustomFocusListener(SearchCustomAuthorActivity activity)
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
