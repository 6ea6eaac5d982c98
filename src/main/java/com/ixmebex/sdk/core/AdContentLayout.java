/*
 * RelativeLayout that holds the ad view, the logo button and the close button. It takes its size
 * from the owner's reference width and height once, when it is created in addContentLayout.
 */
package com.ixmebex.sdk.core;

import android.content.Context;
import android.widget.RelativeLayout;

import com.ixmebex.sdk.util.common.Logger;

class AdContentLayout extends RelativeLayout {

    final AdBannerController2 owner;

    AdContentLayout(AdBannerController2 controller, Context context) {
        super(context);
        owner = controller;
        applyLayoutSize();
    }

    private void applyLayoutSize() {
        Logger.debug("AdBaseContorller", "aWidth:" + owner.referenceWidth);
        setLayoutParams(new RelativeLayout.LayoutParams(
                owner.referenceWidth, owner.referenceHeight));
    }

}
