/*
 * Final cleanup after the whole animator set ends: frees the bitmap, removes the overlay window,
 * runs the caller's callback, then drops both references to the bitmap.
 */
package com.qualarix.xscript;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ScreenshotEndListener extends AnimatorListenerAdapter {
    final ScreenshotAnimation owner;
    final Runnable callback;

    ScreenshotEndListener(ScreenshotAnimation owner, Runnable callback) {
        this.owner = owner;
        this.callback = callback;
    }

    public final void onAnimationEnd(Animator animator) {
        this.owner.recycleBitmap();
        this.owner.windowManager.removeView(this.owner.rootView);
        this.callback.run();
        // Clearing the field and the image view means a later recycleBitmap call or redraw never
        // touches this recycled bitmap.
        this.owner.screenshotBitmap = null;
        this.owner.screenshotView.setImageBitmap(null);
    }
}
