package com.qualarix.xscript;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class PlayerAnimationAdapter extends AnimatorListenerAdapter {
    final PlayerService service;

    PlayerAnimationAdapter(PlayerService service) {
        super();
        this.service = service;
    }

    /**
     * Only calls the superclass; nothing extra happens when the animation ends.
     */
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
    }
}
