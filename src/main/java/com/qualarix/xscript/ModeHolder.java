package com.qualarix.xscript;

/**
 * Holds the process's ModeType2; PlayerService sets MODE_TWO when it is created.
 */
public final class ModeHolder {
    private static volatile ModeType2 mode = ModeType2.MODE_ONE;

    public static void setMode(ModeType2 newMode) {
        mode = newMode;
    }

    public static ModeType2 getMode() {
        return mode;
    }
}
