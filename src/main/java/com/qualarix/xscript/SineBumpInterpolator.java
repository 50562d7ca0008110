/*
 * Traces a half sine from 0 up to 1 and back to 0 over inputs 0 to 0.60465115, peaking near
 * 0.3023, and returns 0 after that.
 */
package com.qualarix.xscript;

import android.view.animation.Interpolator;

/**
 * Sine bump interpolator
 */
final class SineBumpInterpolator implements Interpolator {

    final ScreenshotAnimation owner;

    SineBumpInterpolator(ScreenshotAnimation owner) {
        this.owner = owner;
    }

    public final float getInterpolation(float input) {
        return input <= 0.60465115F ?
                (float) Math.sin(Math.PI * (input / 0.60465115F)) :
                0.0F;
    }
}
