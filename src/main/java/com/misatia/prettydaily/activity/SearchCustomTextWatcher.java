/*
 * Live search for the custom author screen, driven by afterTextChanged; the other two callbacks do
 * nothing.
 */
package com.misatia.prettydaily.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.nio.charset.Charset;

class SearchCustomTextWatcher implements TextWatcher
{
    final SearchCustomAuthorActivity activity;

    SearchCustomTextWatcher(SearchCustomAuthorActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void afterTextChanged(Editable s)
    {
        String input = activity.searchBox.getText().toString();
        // Length is counted in UTF-8 bytes, so one CJK character (3 bytes) already starts a search
        // while ASCII needs 3 letters; for example, "ab" is 2 bytes and waits.
        int len = input.getBytes(Charset.forName("UTF-8")).length;
        if(len >= 3)
        {
            activity.scheduleSearch();
        }
        else if(activity.searchBox.getText().length() == 0)
        {
            // Only a fully empty box hides and clears the results; 1 or 2 bytes leaves the
            // previous results shown.
            activity.resultContainer.setVisibility(View.GONE);
            activity.adapter.clear();
            activity.adapter.notifyDataSetInvalidated();
        }
    }
}
