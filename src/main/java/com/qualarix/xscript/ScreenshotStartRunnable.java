/*
 * Runs on the main thread after ScreenshotTask has loaded the bitmap. With no bitmap it only runs
 * the callback. Otherwise it shows the bitmap, adds the overlay, and chains a 430 ms show animator
 * with a hide animator. The hide phase either flies the screenshot toward the top-left (translate
 * and scale both on) or fades and shrinks it in place. Starting is posted to the root view instead
 * of done here.
 */
package com.qualarix.xscript;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.PointF;

final class ScreenshotStartRunnable implements Runnable {
    final ScreenshotTask task;
    final long startTime;

    ScreenshotStartRunnable(ScreenshotTask task, long startTime) {
        this.task = task;
        this.startTime = startTime;
    }

    public final void run() {
        // recycleBitmap does nothing on null, and no window is added, so the callback is the only
        // effect.
        if (this.task.owner.screenshotBitmap == null) {
            this.task.owner.recycleBitmap();
            this.task.callback.run();
        } else {
            // Marking the bitmap opaque and calling prepareToDraw lets drawing skip alpha blending
            // and get the bitmap ready before the first frame.
            this.task.owner.screenshotBitmap.setHasAlpha(false);
            this.task.owner.screenshotBitmap.prepareToDraw();

            ScreenshotAnimation owner = this.task.owner;
            Runnable callBack = this.task.callback;
            int screenWidth = this.task.owner.metrics.widthPixels;
            int screenHeight = this.task.owner.metrics.heightPixels;
            boolean translateEnabled = this.task.translateEnabled;
            boolean scaleEnabled = this.task.scaleEnabled;

            owner.screenshotView.setImageBitmap(owner.screenshotBitmap);

            owner.rootView.requestFocus();
            // end() fires that set's end listeners before they are removed, so the earlier run
            // finishes its own cleanup first.
            if (owner.animatorSet != null) {
                owner.animatorSet.end();
                owner.animatorSet.removeAllListeners();
            }

            owner.windowManager.addView(owner.rootView, owner.layoutParams);

            SineBumpInterpolator sineBumpInterpolator = new SineBumpInterpolator(owner);
            DelayedRampInterpolator delayedRampInterpolator = new DelayedRampInterpolator(owner);
            ValueAnimator showAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
            showAnimator.setDuration(430L);
            showAnimator.addListener(new ScreenshotVisibilityListener(owner));
            showAnimator.addUpdateListener(new DualInterpolatorListener(owner, delayedRampInterpolator, sineBumpInterpolator));
            ValueAnimator hideAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
            // playSequentially applies this delay after the show phase ends, so the screenshot
            // holds still for 500 ms before hiding.
            hideAnimator.setStartDelay(500L);
            hideAnimator.addListener(new ScreenshotHideListener(owner));
            PointF translation;
            if (translateEnabled && scaleEnabled) {
                EaseOutInterpolator easeOutInterpolator = new EaseOutInterpolator(owner);
                // Example: 1080 × 1920 with a 48 px margin gives half sizes 492 and 912, so the
                // translation is (−270.6, −501.6), up and to the left.
                float halfWidth = (screenWidth - 2.0F * owner.margin) / 2.0F;
                float halfHeight = (screenHeight - 2.0F * owner.margin) / 2.0F;
                translation = new PointF(-halfWidth + 0.45F * halfWidth, -halfHeight + 0.45F * halfHeight);
                hideAnimator.setDuration(430L);
                hideAnimator.addUpdateListener(new TranslateScaleListener(owner, easeOutInterpolator, translation));
            } else {
                // The fade-only hide is shorter than the 430 ms fly-away.
                hideAnimator.setDuration(320L);
                hideAnimator.addUpdateListener(new FadeScaleListener(owner));
            }

            owner.animatorSet = new AnimatorSet();
            owner.animatorSet.playSequentially(showAnimator, hideAnimator);
            owner.animatorSet.addListener(new ScreenshotEndListener(owner, callBack));
            owner.rootView.post(new AnimationStarter(owner));
        }
    }
}
