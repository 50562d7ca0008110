package com.qualarix.xscript;

/**
 * Told when a tap turns a ToggleSwitchView on (onOpened) or off (onClosed).
 */
public interface ToggleListener {

    void onOpened();

    void onClosed();
}
