package com.qualarix.xscript;

import android.view.View;

/**
 * Finds views inside a container that may not have a view yet.
 */
abstract class ViewProvider {
    public abstract View findViewById(int id);

    public abstract boolean hasView();
}
