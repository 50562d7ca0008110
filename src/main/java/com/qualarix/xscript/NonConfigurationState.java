/*
 * Plain holder grouping a value, a fragment manager's non-config state and loader managers keyed
 * by string. It has no behavior.
 */
package com.qualarix.xscript;

import android.support.v4.app.FragmentManagerNonConfig;
import android.support.v4.app.LoaderManager;
import android.support.v4.util.SimpleArrayMap;

public final class NonConfigurationState {
    public Object value;
    public FragmentManagerNonConfig fragmentManager;
    public SimpleArrayMap<String, LoaderManager> loaders;
}
