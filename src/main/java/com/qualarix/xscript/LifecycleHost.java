package com.qualarix.xscript;

/**
 * The activity behind FragmentContainerManager; isStateLocked is true once no fragment
 * transaction may be committed any more (state saved or finishing).
 */
public interface LifecycleHost {
    boolean isStateLocked();
}
