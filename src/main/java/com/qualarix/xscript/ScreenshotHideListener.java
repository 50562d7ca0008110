package com.qualarix.xscript;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ScreenshotHideListener extends AnimatorListenerAdapter {
    final ScreenshotAnimation owner;

    ScreenshotHideListener(ScreenshotAnimation owner) {
        this.owner = owner;
    }

    /**
     * After the hide phase both views are GONE, and the hardware layer set by AnimationStarter is
     * released.
     */
    public final void onAnimationEnd(Animator animator) {
        this.owner.backgroundView.setVisibility(8);
        this.owner.screenshotView.setVisibility(8);
        this.owner.screenshotView.setLayerType(0, null);
    }
}
