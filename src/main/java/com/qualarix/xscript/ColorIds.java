/*
 * Resource identifier constants for colors that code refers to by name rather than by literal
 * number.
 */
package com.qualarix.xscript;

public final class ColorIds {

    /*aapt resource value: 0x7f080014*/
    public static final int color1 = 0x7f080014;
    public static final int color2 = 0x7f080015;
    public static final int color3 = 0x7f080016;
    public static final int color4 = 0x7f080017;
    public static final int color5 = 0x7f080018;
    public static final int color6 = 0x7f080019;
    /**
     * The values skip here and at color14, so a constant cannot be derived from its neighbour.
     */
    public static final int color7 = 0x7f08001c;
    public static final int color8 = 0x7f08001e;
    public static final int color9 = 0x7f08001f;
    public static final int color10 = 0x7f080020;
    public static final int color11 = 0x7f080021;
    public static final int color12 = 0x7f080022;
    public static final int color13 = 0x7f080023;
    public static final int color14 = 0x7f080025;
    public static final int color15 = 0x7f080026;
    public static final int color16 = 0x7f080027;
    public static final int color17 = 0x7f080028;
    public static final int color18 = 0x7f080029;
}
