/*
 * Resource identifier constants for views, used by name instead of by literal number.
 */
package com.qualarix.xscript;

public final class ViewIds {

    /*aapt resource value: 0x7f0e0126*/
    public static final int view1 = 0x7f0e0126;
    /**
     * Numeric order does not follow name order: view2 is below view1, and view30 is the lowest, so
     * no ordering by name can be assumed.
     */
    public static final int view2 = 0x7f0e0118;
    public static final int view3 = 0x7f0e0127;
    public static final int view4 = 0x7f0e011b;
    public static final int view5 = 0x7f0e0070;
    public static final int view6 = 0x7f0e0119;
    public static final int view7 = 0x7f0e0115;
    public static final int view8 = 0x7f0e0120;
    public static final int view9 = 0x7f0e011f;
    public static final int view10 = 0x7f0e010d;
    public static final int view11 = 0x7f0e012a;
    public static final int view12 = 0x7f0e011d;
    public static final int view13 = 0x7f0e0125;
    public static final int view14 = 0x7f0e010f;
    public static final int view15 = 0x7f0e0113;
    public static final int view16 = 0x7f0e0124;
    public static final int view17 = 0x7f0e011c;
    public static final int view18 = 0x7f0e0128;
    public static final int view19 = 0x7f0e0123;
    public static final int view20 = 0x7f0e010e;
    public static final int view21 = 0x7f0e0110;
    public static final int view22 = 0x7f0e0112;
    public static final int view23 = 0x7f0e0111;
    public static final int view24 = 0x7f0e0129;
    public static final int view25 = 0x7f0e0121;
    public static final int view26 = 0x7f0e0116;
    public static final int view27 = 0x7f0e011a;
    public static final int view28 = 0x7f0e0122;
    public static final int view29 = 0x7f0e0117;
    public static final int view30 = 0x7f0e010c;
    public static final int view31 = 0x7f0e011e;
    public static final int view32 = 0x7f0e0114;
}
