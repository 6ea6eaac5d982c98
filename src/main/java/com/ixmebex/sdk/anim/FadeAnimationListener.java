package com.ixmebex.sdk.anim;

import android.view.animation.Animation;

import com.ixmebex.sdk.core2.MraidLog;

/**
 * Follows a fade-in; the view stays opaque afterwards (fillAfter), so nothing is left to do.
 */
public class FadeAnimationListener implements Animation.AnimationListener {
    final FadeAnimator animator;

    public FadeAnimationListener(FadeAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        MraidLog.info("FadeAnimator", "faded in");
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
