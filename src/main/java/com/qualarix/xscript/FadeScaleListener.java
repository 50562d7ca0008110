/*
 * Hide phase used unless both translation and scaling are enabled. Over 0 to 1 the screenshot
 * fades out, the background fades from 0.5 to 0, and the scale falls linearly from baseScale +
 * 0.725 to baseScale + 0.6.
 */
package com.qualarix.xscript;

import android.animation.ValueAnimator;

/**
 * Fade + scale listener
 */
final class FadeScaleListener implements ValueAnimator.AnimatorUpdateListener {

    final ScreenshotAnimation owner;

    FadeScaleListener(ScreenshotAnimation owner) {
        this.owner = owner;
    }

    public final void onAnimationUpdate(ValueAnimator animator) {
        float value = (Float) animator.getAnimatedValue();
        float scale = 0.725F + this.owner.baseScale - 0.125F * value;
        this.owner.backgroundView.setAlpha(0.5F * (1.0F - value));
        this.owner.screenshotView.setAlpha(1.0F - value);
        this.owner.screenshotView.setScaleX(scale);
        this.owner.screenshotView.setScaleY(scale);
    }
}
