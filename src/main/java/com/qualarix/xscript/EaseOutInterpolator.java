/*
 * Quadratic ease-out that reaches 1 at input 0.8604651 and holds there. For example, input 0.43
 * gives 1 − (1 − 0.4997)² ≈ 0.75.
 */
package com.qualarix.xscript;

import android.view.animation.Interpolator;

/**
 * Ease out interpolator
 */
final class EaseOutInterpolator implements Interpolator {

    final ScreenshotAnimation owner;

    EaseOutInterpolator(ScreenshotAnimation owner) {
        this.owner = owner;
    }

    @Override
    public final float getInterpolation(float input) {
        return input < 0.8604651F ? (float) (1.0D - Math.pow(1.0F - input / 0.8604651F, 2.0D)) : 1.0F;
    }
}
