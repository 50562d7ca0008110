/*
 * Wraps an animation listener so that, when the animation ends, the target view's layer type is
 * reset to none before the wrapped listener is told. Start and repeat events pass straight through
 * to the wrapped listener. Only the three-argument constructor turns the reset on. Both
 * constructors leave the view unset when the view or the animation is null.
 */
package com.qualarix.xscript;

import android.support.v4.os.BuildCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {
    /**
     * Set only by the three-argument constructor; it gates the layer reset in onAnimationEnd.
     */
    private boolean hasEndAction;
    private Animation.AnimationListener listener;
    View view;

    public AnimationEndListener(View view, Animation animation) {
        if (!(view == null || animation == null)) {
            this.view = view;
        }
    }

    public AnimationEndListener(View view, Animation animation, Animation.AnimationListener listener) {
        if (!(view == null || animation == null)) {
            this.listener = listener;
            this.view = view;
            this.hasEndAction = true;
        }
    }

    @Override
    public void onAnimationEnd(Animation anim) {
        // Skipped when the view is null, which is the case whenever a null view or animation was
        // passed in.
        if (this.view != null && this.hasEndAction) {
            // A detached view below Android N is reset directly; otherwise the reset is posted to
            // the view.
            if (!ViewCompat.isAttachedToWindow(this.view) && !BuildCompat.isAtLeastN()) {
                ViewCompat.setLayerType(this.view, View.LAYER_TYPE_NONE, null);
            } else {
                this.view.post(new LayerResetRunnable(this));
            }
        }
        if (this.listener != null) {
            this.listener.onAnimationEnd(anim);
        }
    }

    @Override
    public void onAnimationRepeat(Animation anim) {
        if (this.listener != null) {
            this.listener.onAnimationRepeat(anim);
        }
    }

    @Override
    public void onAnimationStart(Animation anim) {
        if (this.listener != null) {
            this.listener.onAnimationStart(anim);
        }
    }
}
