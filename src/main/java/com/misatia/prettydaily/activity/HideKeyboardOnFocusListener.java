/*
 * Hides the soft keyboard for the given EditText whenever that field loses focus. It uses the
 * activity's InputMethodManager and the field's window token.
 */
package com.misatia.prettydaily.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class HideKeyboardOnFocusListener implements View.OnFocusChangeListener {

    final ContentActivity activity;
    final EditText text;

    HideKeyboardOnFocusListener(ContentActivity contentActivity, EditText editText) {
        activity = contentActivity;
        text = editText;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Focus gain does nothing; only loss of focus hides the keyboard.
        if (!hasFocus) {
            // 強制隱藏搜尋欄位的鍵盤
            InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(
                    activity.INPUT_METHOD_SERVICE);
            // Flag 0 sets no hide-only-if condition, so the keyboard is hidden however it was
            // shown.
            keyboard.hideSoftInputFromWindow(text.getWindowToken(), 0);
        }
    }

}
