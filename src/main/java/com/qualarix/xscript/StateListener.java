package com.qualarix.xscript;

/**
 * Told each time the engine's state changes; engineId is the engine's process id.
 */
public interface StateListener {
    void onStateChanged(int engineId, ProcessState newState);
}
