package com.qualarix.xscript;

/**
 * How dark status bar text was set.
 */
public final class StatusBarStyle {
    public static final int NONE = 0;
    public static final int MIUI = 1;
    public static final int MEIZU = 2;
    public static final int ANDROID_M = 3;
}
