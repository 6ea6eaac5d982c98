/*
 * Runs a blog keyword search on the keyboard's search action or an Enter key. It sets the keyword
 * on the result fragment, hides the soft keyboard for the search box and then reloads the results.
 */
package com.misatia.prettydaily.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.misatia.prettydaily.base.PrettyDailyApp;

class SearchBlogEditorListener implements TextView.OnEditorActionListener
{
    final SearchBlogActivity activity;

    SearchBlogEditorListener(SearchBlogActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        if(actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
        {
            String inputText = v.getText().toString();
            // An empty box shows a toast asking for a keyword and returns false, so no search
            // runs; whitespace-only text does not count as empty.
            if(inputText.equals(""))
            {
                PrettyDailyApp.showToast("請輸入關鍵字");
                return false;
            }

            activity.resultFragment.searchKeyword(inputText);
            InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.searchBox.getWindowToken(), 0);
            activity.resultFragment.reload();
            return true;
        }

        return false;
    }
}
