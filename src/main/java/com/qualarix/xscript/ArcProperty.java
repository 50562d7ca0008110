/*
 * Exposes a CircularLoadingView's arc field to ObjectAnimator. Each animated set stores the value
 * and invalidates the view, so draw recomputes the sweep and colour from it.
 */
package com.qualarix.xscript;

import android.util.Property;

final class ArcProperty extends Property<CircularLoadingView, Float> {
    final CircularLoadingView view;

    ArcProperty(CircularLoadingView view, Class type, String name) {
        super(type, name);
        this.view = view;
    }

    public final Float get(CircularLoadingView object) {
        return object.arc;
    }

    @SuppressWarnings({"NullableProblems"})
    public final void set(CircularLoadingView object, Float value) {
        object.arc = value;
        object.invalidate();
    }
}
