package com.qualarix.xscript;

import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.view.View;

/**
 * When explicitly showing a view, we must listen and set its visibility to
 * {@link View#VISIBLE} before the animation starts so that we see changes on
 * screen immediately. When explicitly hiding, we must do the same but when the
 * animation ends, rather than starts.
 */
final class VisibilityAnimatorListener extends ViewPropertyAnimatorListenerAdapter {
    final int visibility;
    final AnimatedViewWrapper owner;
    private boolean canceled;

    VisibilityAnimatorListener(AnimatedViewWrapper owner, int visibility) {
        canceled = false;
        this.owner = owner;
        this.visibility = visibility;
    }

    @Override
    public final void onAnimationStart(View view)
    {
        // Shows the view at the start whatever the target visibility, so a view being hidden stays
        // on screen until the animation ends.
        owner.view.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(View view)
    {
        if (!canceled) {
            owner.view.setVisibility(visibility);
        }
    }

    @Override
    public final void onAnimationCancel(View view)
    {
        // A canceled run skips the final visibility change; the flag is never reset, so one
        // listener serves one animation.
        canceled = true;
    }
}
