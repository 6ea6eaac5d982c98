/*
 * Plays a single fade-in on the given view.
 */
package com.ixmebex.sdk.anim;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;

public class FadeAnimator {
    private View target;

    public FadeAnimator(View target) {
        this.target = target;
    }

    public void start() {
        // Alpha goes from 0 to 1 over 700 ms and starts slowly. fillAfter keeps the view opaque
        // once the fade ends.
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(700);
        anim.setFillAfter(true);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setAnimationListener(new FadeAnimationListener(this));
        target.startAnimation(anim);
    }

}
