/*
 * Exposes a CircularLoadingView's angle field to ObjectAnimator. get reads the field, and set
 * stores the animated value and calls invalidate so the next draw uses it.
 */
package com.qualarix.xscript;

import android.util.Property;

final class AngleProperty extends Property<CircularLoadingView, Float> {
    final CircularLoadingView view;

    AngleProperty(CircularLoadingView view, Class type, String name) {
        super(type, name);
        this.view = view;
    }

    public final Float get(CircularLoadingView object) {
        return object.angle;
    }

    @SuppressWarnings({"NullableProblems"})
    public final void set(CircularLoadingView object, Float value) {
        object.angle = value;
        object.invalidate();
    }
}
