package com.qualarix.xscript;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Drawable hooks that TintResources calls. AppCompatDrawableManager keeps its own versions
 * private, so nothing is loaded here (TintResources falls back to the framework) and drawables
 * are returned untinted.
 */
public final class ResourceLoader {

    private static final ResourceLoader instance = new ResourceLoader();

    public static ResourceLoader getInstance() {
        return instance;
    }

    public Drawable loadDrawable(Context context, int id) {
        return null;
    }

    public Drawable tintDrawable(Context context, int id, boolean failIfNotKnown, Drawable drawable) {
        return drawable;
    }
}
