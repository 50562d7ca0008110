/*
 * Maps each Arch constant minus one to a switch case number: X86 gives 1, ARM gives 2, and any
 * other slot stays 0.
 */
package com.qualarix.xscript;

final class ArchIndexMap {
    static final int[] map = new int[Arch.values().length];

    static {
        try { map[Arch.X86 - 1] = 1; } catch (NoSuchFieldError e) { /* ignored */ }
        try { map[Arch.ARM - 1] = 2; } catch (NoSuchFieldError e) { /* ignored */ }
    }
}
