/*
 * Returns 0 until input 0.30232558, then rises linearly to 1. For example, input 0.65 gives (0.65
 * − 0.3023) / 0.6977 ≈ 0.498.
 */
package com.qualarix.xscript;

import android.view.animation.Interpolator;

/**
 * Delayed ramp interpolator
 */
final class DelayedRampInterpolator implements Interpolator {

    final ScreenshotAnimation owner;

    DelayedRampInterpolator(ScreenshotAnimation owner) {
        this.owner = owner;
    }

    public final float getInterpolation(float input) {
        return input < 0.30232558F ?
                0.0F :
                (input - 0.30232558F) / (1.0F - 0.30232558F);
    }
}
