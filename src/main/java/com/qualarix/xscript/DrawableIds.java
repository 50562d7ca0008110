/*
 * Resource identifier constants for drawables; the values rise with the names but are not
 * consecutive, so none can be computed from another.
 */
package com.qualarix.xscript;

public final class DrawableIds {

    /*aapt resource value: 0x7f02017b*/
    public static final int drawable1 = 0x7f02017b;
    public static final int drawable2 = 0x7f020180;
    public static final int drawable3 = 0x7f020186;
    public static final int drawable4 = 0x7f02018a;
    public static final int drawable5 = 0x7f02019a;
    public static final int drawable6 = 0x7f0201a5;
    public static final int drawable7 = 0x7f0201a7;
    public static final int drawable8 = 0x7f0201b4;
    public static final int drawable9 = 0x7f0201be;
}
