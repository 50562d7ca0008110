/*
 * Drives the show phase from the animator's 0 to 1 value. The ramp interpolator shrinks the
 * screenshot and dims the background up to alpha 0.5. The raw value fades the screenshot in, and
 * the second interpolator pulses the flash view.
 */
package com.qualarix.xscript;

import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

final class DualInterpolatorListener implements ValueAnimator.AnimatorUpdateListener {

    final ScreenshotAnimation owner;

    final Interpolator scaleInterpolator;
    final Interpolator fadeInterpolator;

    DualInterpolatorListener(ScreenshotAnimation owner, Interpolator scaleInterpolator, Interpolator fadeInterpolator) {
        this.owner = owner;
        this.scaleInterpolator = scaleInterpolator;
        this.fadeInterpolator = fadeInterpolator;
    }

    public final void onAnimationUpdate(ValueAnimator animator) {
        float value = (Float) animator.getAnimatedValue();
        // Precedence gives baseScale + 1 − ramp × 0.275. At progress 0 this is baseScale + 1, and
        // at progress 1 it is baseScale + 0.725, the scale the hide listeners start from.
        float scale = this.owner.baseScale + 1.0F - this.scaleInterpolator.getInterpolation(value) * 0.27499998F;
        this.owner.backgroundView.setAlpha(0.5F * this.scaleInterpolator.getInterpolation(value));
        this.owner.screenshotView.setAlpha(value);
        this.owner.screenshotView.setScaleX(scale);
        this.owner.screenshotView.setScaleY(scale);
        this.owner.flashView.setAlpha(this.fadeInterpolator.getInterpolation(value));
    }
}
