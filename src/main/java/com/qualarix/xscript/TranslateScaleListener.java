/*
 * Hide phase when translation and scaling are both on. The screenshot moves linearly toward the
 * given offset, while the ease-out shrinks it from baseScale + 0.725 to baseScale + 0.45 and fades
 * it. The background fades linearly from 0.5.
 */
package com.qualarix.xscript;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.animation.Interpolator;

final class TranslateScaleListener implements ValueAnimator.AnimatorUpdateListener {

    final ScreenshotAnimation owner;

    final Interpolator interpolator;
    final PointF translation;

    TranslateScaleListener(ScreenshotAnimation owner, Interpolator interpolator, PointF translation) {
        this.owner = owner;
        this.interpolator = interpolator;
        this.translation = translation;
    }

    public final void onAnimationUpdate(ValueAnimator animator) {
        float value = (Float) animator.getAnimatedValue();
        // Example: at progress 0.43 the ease-out gives about 0.75, so scale ≈ baseScale + 0.725 −
        // 0.206 = baseScale + 0.519 and the screenshot alpha ≈ 0.25.
        float scale = this.owner.baseScale + 0.725F - this.interpolator.getInterpolation(value) * 0.27500004F;
        this.owner.backgroundView.setAlpha(0.5F * (1.0F - value));
        this.owner.screenshotView.setAlpha(1.0F - this.interpolator.getInterpolation(value));
        this.owner.screenshotView.setScaleX(scale);
        this.owner.screenshotView.setScaleY(scale);
        // Translation uses the raw progress, so the movement is linear while the shrink and fade
        // are eased.
        this.owner.screenshotView.setTranslationX(this.translation.x * value);
        this.owner.screenshotView.setTranslationY(this.translation.y * value);
    }
}
