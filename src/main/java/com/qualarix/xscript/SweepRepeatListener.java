package com.qualarix.xscript;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Each repeat of the sweep animation flips the arc between growing and shrinking.
 */
final class SweepRepeatListener extends AnimatorListenerAdapter {
    final CircularLoadingView view;

    SweepRepeatListener(CircularLoadingView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
        super.onAnimationRepeat(animation);
        CircularLoadingView.toggleAppearingMode(view);
    }
}
