package com.qualarix.xscript;

import android.view.View;

/**
 * Holds the view whose visibility VisibilityAnimatorListener sets.
 */
class AnimatedViewWrapper {
    View view;
}
