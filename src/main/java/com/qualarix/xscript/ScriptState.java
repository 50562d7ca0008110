package com.qualarix.xscript;

/**
 * Bundle keys for the script state handed to pages; the key is the constant's name.
 */
public enum ScriptState {
    State
}
