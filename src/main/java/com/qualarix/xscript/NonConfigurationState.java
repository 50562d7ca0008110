package com.qualarix.xscript;

import android.support.v4.app.LoaderManager;

/**
 * Plain holder. Every field is public and starts null.
 */
public final class NonConfigurationState {
    public Object value;
    public FragmentNonConfig fragmentManager;
    public SimpleMap<String, LoaderManager> loaders;
}
