/*
 * Resource identifier constants for attributes, as the aapt note shows, with consecutive values
 * running from attr1 to attr7.
 */
package com.qualarix.xscript;

public final class AttrIds {

    /*aapt resource value: 0x7f040042*/
    public static final int attr1 = 0x7f040042;
    public static final int attr2 = 0x7f040043;
    public static final int attr3 = 0x7f040044;
    public static final int attr4 = 0x7f040045;
    public static final int attr5 = 0x7f040046;
    public static final int attr6 = 0x7f040047;
    public static final int attr7 = 0x7f040048;
}
