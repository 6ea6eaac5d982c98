/*
 * Turns the search field's search action or Enter key into a SearchBlogActivity launch, with the
 * typed text in the keywords extra. It then clears the field 300 ms later through
 * ClearSearchTextTask. An empty field shows a toast instead, and the event is not consumed.
 */
package com.misatia.prettydaily.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.misatia.prettydaily.base.PrettyDailyApp;

class SearchKeywordEditorListener implements TextView.OnEditorActionListener {

    final ContentActivity activity;
    final EditText text;

    SearchKeywordEditorListener(ContentActivity contentActivity, EditText editText) {
        activity = contentActivity;
        text = editText;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // The event is null for plain IME actions, so it is null-checked before its key code is
        // read.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            String keyword = textView.getText().toString();
            // Only an exactly empty string is rejected; whitespace is sent as typed.
            if (keyword.equals("")) {
                PrettyDailyApp.showToast("請輸入關鍵字");
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("keywords", keyword);
                Intent search = new Intent(activity, SearchBlogActivity.class);
                search.putExtras(bundle);
                activity.startActivity(search);
                // A new main-thread Handler posts the clear after 300 ms, once startActivity has
                // been called.
                new Handler().postDelayed(new ClearSearchTextTask(this), 300);
                return true;
            }
        }
        // False for empty input and for other actions, so the default editor handling continues.
        return false;
    }

}
