package com.qualarix.xscript;

import android.animation.ValueAnimator;

final class PlayerAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final PlayerService service;

    PlayerAnimationListener(PlayerService arg1) {
        super();
        this.service = arg1;
    }

    /**
     * Moves the bar to each animated X,Y pair. A frame with either coordinate negative is skipped,
     * not clamped.
     */
    public final void onAnimationUpdate(ValueAnimator arg4) {
        if(arg4 != null) {
            Integer v1 = ((Integer)arg4.getAnimatedValue("X"));
            Integer v2 = ((Integer)arg4.getAnimatedValue("Y"));
            FloatingBarView v3 = this.service.getWindow(this.service.getWindowId());
            if((v3 != null) && (v1 != null) && (v2 != null)) {
                if((v1.intValue() < 0) || (v2.intValue() < 0)) {
                    return;
                }

                // programmaticMove is true only during this single position update.
                v3.layoutParams.programmaticMove = true;
                v3.edit().moveTo(v1, v2).commit();
                v3.layoutParams.programmaticMove = false;
            }
        }
    }
}
