/*
 * Picks a random entry from a fixed id list and plays the matching animation; every listed id maps
 * to the fade-in.
 */
package com.ixmebex.sdk.anim;

import android.view.View;

import com.ixmebex.sdk.SdkConfig;

import java.util.ArrayList;

public class RandomAnimator {

    private static ArrayList<Integer> animationIds;

    /**
     * Builds the list on first use; later calls see it non-null and return.
     */
    static void initIds() {
        if (animationIds == null) {
            animationIds = new ArrayList<Integer>();
            animationIds.add(1);
            animationIds.add(2);
            animationIds.add(4);
            animationIds.add(8);
        }
    }

    public static void playRandomAnimation(View view) {

        // Nothing animates while SdkConfig reports networking as disallowed.
        if (!SdkConfig.isNetworkAllowed()) {
            return;
        }

        initIds();

        if (animationIds.size() != 0) {
            // Example: a random value of 0.7312 gives 7312, and 7312 % 4 = 0, which picks id 1.
            // The index always falls between 0 and size-1.
            int index = (int) ((Math.random() * 10000)) % animationIds.size();
            switch (animationIds.get(index)) {
                case 1:
                case 2:
                case 4:
                case 8:
                    startFadeIn(view);
                    break;
            }
        }
    }

    static void startFadeIn(View view) {
        FadeAnimator anim = new FadeAnimator(view);
        anim.start();
    }
}
