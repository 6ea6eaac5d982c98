/*
 * Interstitial wrapper around an AdBannerController2 built from the tag id, with the reference
 * size applied at construction. start begins the controller's location tracking and then sets the
 * reference size from the refWidth and refHeight fields. stop stops the controller, and the
 * listener passed in is registered as the controller's close listener.
 */
package com.ixmebex.sdk.ads;

import android.content.Context;

import com.ixmebex.sdk.core.AdBannerController2;
import com.ixmebex.sdk.listener.AdItstListener;
import com.ixmebex.sdk.util.common.Logger;

public class AdInterstitial {
        private AdBannerController2 adapter;
        private int refWidth;
        private int refHeight;


        public AdInterstitial(Context context, String tagId, int refWidth, int refHeight) {
            adapter = new AdBannerController2(context, tagId);
            adapter.setReferenceSize(refWidth, refHeight);


        }

        public final void start() {
    		adapter.startLocationTracking();
    		adapter.setReferenceSize(refWidth, refHeight);
        }

    /**
     * setScaleMode
     * @param mode
     */
        public void setScaleMode(int mode) {
            Logger.debug("AdInterstitial", "setScaleMode");
            if (adapter != null)
                adapter.setScaleMode(mode);
        }



        public void setAdItstListener(AdItstListener listener) {
            adapter.setCloseListener(listener);
        }
        public final void stop() {
            adapter.stop();
        }



        public final void pause(){
        	adapter.showAd();
        }

    }
