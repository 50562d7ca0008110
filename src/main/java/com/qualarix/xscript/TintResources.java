package com.qualarix.xscript;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.app.AppCompatDelegate;

import java.lang.ref.WeakReference;

/**
 * Tints drawables retrieved by the resource ID.
 */
public final class TintResources extends Resources {
    private final WeakReference<Context> contextRef;

    public TintResources(Context context, Resources res) {
        super(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration());
        // The weak reference keeps these resources from holding the context alive; once it is
        // collected, lookups fall back to plain resources.
        contextRef = new WeakReference<>(context);
    }

    /**
     * Returns whether we should tint drawables loaded from the resource ID and
     * provide vector drawable fallbacks.
     */
    public static boolean shouldUseVectorFallback() {
        // True only on API 20 and below, and only when compat vectors are enabled.
        return AppCompatDelegate.isCompatVectorFromResourcesEnabled() && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH;
    }

    @Override
    public final Drawable getDrawable(int id) {
        // If we're not attached to a context, then we can't do anything.
        final Context context = contextRef.get();
        if (context == null) {
            return super.getDrawable(id);
        }

        final ResourceLoader loader = ResourceLoader.getInstance();
        // The loader is tried first; the framework lookup is used only when the loader yields
        // null.
        Drawable drawable = loader.loadDrawable(context, id);
        if (drawable == null) {
            drawable = super.getDrawable(id);
        }

        // Whatever either source returned is tinted; null is passed through untouched.
        if (drawable != null) {
            drawable = loader.tintDrawable(context, id, false, drawable);
        }

        return drawable;
    }
}
