/*
 * When the hide animator finishes, hides the background and screenshot views and drops the
 * hardware layer that AnimationStarter set on the screenshot view.
 */
package com.qualarix.xscript;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ScreenshotHideListener extends AnimatorListenerAdapter {
    final ScreenshotAnimation owner;

    ScreenshotHideListener(ScreenshotAnimation owner) {
        this.owner = owner;
    }

    public final void onAnimationEnd(Animator animator) {
        this.owner.backgroundView.setVisibility(View.GONE);
        this.owner.screenshotView.setVisibility(View.GONE);
        this.owner.screenshotView.setLayerType(View.LAYER_TYPE_NONE, null);
    }
}
