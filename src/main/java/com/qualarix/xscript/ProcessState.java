package com.qualarix.xscript;

/**
 * State of the script process, as the player and its panel see it.
 */
public enum ProcessState {
    Unknow,
    Running,
    Pausing,
    EngineInited,
    EnginePaused,
    EngineRunning,
    EngineStopped
}
