package com.qualarix.xscript;

/**
 * Where LibInstaller puts the extracted libraries: MODE_ONE under files/lib/main, MODE_TWO under
 * files/lib/service.
 */
public enum ModeType2 {
    MODE_ONE,
    MODE_TWO
}
