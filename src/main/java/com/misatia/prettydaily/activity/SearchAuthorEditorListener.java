/*
 * Starts an author search when the keyboard's search action or an Enter key arrives, then hides
 * the keyboard and consumes the event.
 */
package com.misatia.prettydaily.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchAuthorEditorListener implements TextView.OnEditorActionListener
{
    final SearchAuthorActivity activity;

    SearchAuthorEditorListener(SearchAuthorActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        // The event can be null for IME actions, so it is checked before its key code is read; any
        // other action returns false so the default handling runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
        {
            activity.scheduleSearch();
            activity.hideKeyboard();
            return true;
        }

        return false;
    }
}
