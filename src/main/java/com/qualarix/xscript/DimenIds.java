package com.qualarix.xscript;

/**
 * Values must match the IDs aapt assigned in the packaged resources.
 */
public final class DimenIds {

    /*aapt resource value: 0x7f05000c*/
    public static final int dimen1 = 0x7f05000c;
    public static final int dimen2 = 0x7f05000d;
}
