package com.qualarix.xscript;

/**
 * Engine architectures; 0 is kept free to mean "not detected yet" (LibInstaller.cachedArch).
 */
public final class Arch {
    public static final int X86 = 1;
    public static final int ARM = 2;
    public static final int UNKNOWN = 3;

    private static final int[] VALUES = { X86, ARM, UNKNOWN };

    public static int[] values() {
        return VALUES.clone();
    }
}
