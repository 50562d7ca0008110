/*
 * Script lifecycle events passed to EventPoster; receivers get each constant's name() text, not
 * its ordinal.
 */
package com.qualarix.xscript;

public enum ScriptEvent
{
    ScriptPlay,
    ScriptPause,
    ScriptContinue,
    ScriptStop,
    ScriptPlayExitNormal,
    ScriptPlayExitDenied1,
    ScriptPlayExitDenied2,
    ScriptPlayExitDenied3,
    ScriptPlayErrorCoreCrash1,
    ScriptPlayErrorCoreCrash2,
    InitTime;
}
