/*
 * Four consecutive resource identifier constants used as ids.
 */
package com.qualarix.xscript;

public final class IdHolder {

    /*aapt resource value: 0x7f09005b*/
    public static final int id1 = 0x7f09005b;
    public static final int id2 = 0x7f09005c;
    public static final int id3 = 0x7f09005d;
    public static final int id4 = 0x7f09005e;
}
