// Stand-in for StandOut's window flags (wei.mark.standout is not served); the bits that
// StandOutWindow.getFlags(id) returns and the stand-in StandOutWindow reads.
package com.qualarix.xscript;

public final class WindowFlags {
    /** A drag on the window moves it. */
    public static final int MOVABLE = 1;
    /** Moves keep the window inside the screen edges. */
    public static final int EDGE_LIMITED = 1 << 1;
    /** The window takes no key focus (FLAG_NOT_FOCUSABLE). */
    public static final int NOT_FOCUSABLE = 1 << 2;
    /** The window stays above the other windows of the app. */
    public static final int KEEP_ON_TOP = 1 << 3;
    /** The window has no title bar; the stand-in draws none anyway. */
    public static final int NO_DECORATION = 1 << 4;
    /** A drag on the window's body moves it. */
    public static final int BODY_MOVABLE = 1 << 5;
    /** Moves keep the whole window on screen. */
    public static final int KEEP_IN_SCREEN = 1 << 6;

    private WindowFlags() {
    }
}
