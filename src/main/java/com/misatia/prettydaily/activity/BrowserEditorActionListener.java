/*
 * Loads the address typed in the browser's text field when the keyboard's send action fires, and
 * adds a scheme when one is needed.
 */
package com.misatia.prettydaily.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class BrowserEditorActionListener implements TextView.OnEditorActionListener {

    final BrowserActivity activity;

    BrowserEditorActionListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            String url = view.getText().toString();
            if (url.indexOf("http") == -1) {
                url = "http://" + url;
            }
            activity.webView.loadUrl(url);
        }
        return false;
    }
}
