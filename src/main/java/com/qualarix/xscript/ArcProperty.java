package com.qualarix.xscript;

import android.util.Property;

/**
 * Animator bridge for arc. Every set invalidates the view, so each frame redraws.
 */
final class ArcProperty extends Property<CircularLoadingView, Float> {
    final CircularLoadingView view;

    ArcProperty(CircularLoadingView view, Class type, String name) {
        super(type, name);
        this.view = view;
    }

    public final Float get(CircularLoadingView object) {
        return ((CircularLoadingView) object).arc;
    }

    @SuppressWarnings({"NullableProblems"})
    public final void set(CircularLoadingView object, Float value) {
        ((CircularLoadingView) object).arc = (Float) value;
        ((CircularLoadingView) object).invalidate();
    }
}
