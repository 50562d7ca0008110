/*
 * Moves the player service's floating window along an animation. On each frame it reads the
 * animated "X" and "Y" values and commits them as the window's position. A frame is skipped when
 * the window is missing, a value is null, or either coordinate is negative.
 */
package com.qualarix.xscript;

import android.animation.ValueAnimator;

import wei.mark.standout.ui.Window;

final class PlayerAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final PlayerService service;

    PlayerAnimationListener(PlayerService arg1) {
        super();
        this.service = arg1;
    }

    public final void onAnimationUpdate(ValueAnimator animator) {
        if(animator != null) {
            // A property name that the animator does not animate yields null, and the null check
            // below skips such a frame.
            Integer x = ((Integer)animator.getAnimatedValue("X"));
            Integer y = ((Integer)animator.getAnimatedValue("Y"));
            Window window = this.service.getWindow(this.service.getWindowId());
            if((window != null) && (x != null) && (y != null)) {
                if((x.intValue() < 0) || (y.intValue() < 0)) {
                    return;
                }

                // programmaticMove is true only while this position is committed and is cleared
                // immediately afterward.
                window.layoutParams.programmaticMove = true;
                window.edit().setPosition(x, y).commit();
                window.layoutParams.programmaticMove = false;
            }
        }
    }
}
