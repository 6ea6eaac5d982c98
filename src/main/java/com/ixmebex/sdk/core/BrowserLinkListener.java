/*
 * Click handler for the base controller's logo button. It opens a fixed page through
 * AdIntents.openBrowser with an empty click id and ignores the view that was clicked.
 */
package com.ixmebex.sdk.core;

import android.content.Context;
import android.view.View;

import com.ixmebex.sdk.util.common.AdIntents;

class BrowserLinkListener
        implements View.OnClickListener {
    final AdBaseController controller;
    final Context context;

    BrowserLinkListener(AdBaseController controller, Context context) {
        this.controller = controller;
        this.context = context;
    }

    @Override
    public void onClick(View paramView) {
        AdIntents.openBrowser(this.context, "http://www.adnetwork.example/page/advertisers?lid=42", "");
    }
}
