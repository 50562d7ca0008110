/*
 * At the start of the show animator, resets the overlay to match DualInterpolatorListener's first
 * frame: background and screenshot at alpha 0, screenshot untranslated at scale 1 + baseScale,
 * flash visible but at alpha 0. When the show animator ends it hides the flash, whose pulse is
 * back at 0 by then.
 */
package com.qualarix.xscript;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ScreenshotVisibilityListener extends AnimatorListenerAdapter {
    final ScreenshotAnimation owner;

    ScreenshotVisibilityListener(ScreenshotAnimation owner) {
        this.owner = owner;
    }

    public final void onAnimationEnd(Animator animator) {
        this.owner.flashView.setVisibility(View.GONE);
    }

    public final void onAnimationStart(Animator animator) {
        this.owner.backgroundView.setAlpha(0.0F);
        this.owner.backgroundView.setVisibility(View.VISIBLE);
        this.owner.screenshotView.setAlpha(0.0F);
        // Resetting translation clears any offset that TranslateScaleListener left from a previous
        // run.
        this.owner.screenshotView.setTranslationX(0.0F);
        this.owner.screenshotView.setTranslationY(0.0F);
        float scale = this.owner.baseScale;
        this.owner.screenshotView.setScaleX(1.0F + scale);
        this.owner.screenshotView.setScaleY(1.0F + scale);
        this.owner.screenshotView.setVisibility(View.VISIBLE);
        this.owner.flashView.setAlpha(0.0F);
        this.owner.flashView.setVisibility(View.VISIBLE);
    }
}
