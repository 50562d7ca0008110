package com.qualarix.xscript;

/**
 * Lookup table indexed by FragmentMessage ordinal. FRAGMENT_HOME_RELOAD_SCRIPT_LIST maps to 1, and
 * every other message maps to 0.
 */
final class HomeActionSwitchMap {
    static final int[] reloadListMapping;

    static {
        reloadListMapping = new int[FragmentMessage.values().length];
        // If that constant is missing at run time, the NoSuchFieldError is swallowed and the table
        // stays all zeros.
        try {
            reloadListMapping[FragmentMessage.FRAGMENT_HOME_RELOAD_SCRIPT_LIST
                    .ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
