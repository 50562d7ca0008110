/*
 * Animator listener for the player service. Its onAnimationEnd only calls
 * AnimatorListenerAdapter's empty default, so nothing extra happens when an animation ends.
 */
package com.qualarix.xscript;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class PlayerAnimationAdapter extends AnimatorListenerAdapter {
    final PlayerService service;

    PlayerAnimationAdapter(PlayerService arg1) {
        super();
        this.service = arg1;
    }

    public final void onAnimationEnd(Animator arg1) {
        super.onAnimationEnd(arg1);
    }
}
