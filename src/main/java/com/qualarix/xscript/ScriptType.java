/*
 * These are plain int codes numbered 0 to 6, where 0 stands for any other kind of file.
 */
package com.qualarix.xscript;

/**
 * Values of ScriptInfo.type.
 */
public final class ScriptType {
    public static final int OTHER = 0;
    public static final int LUA = 1;
    public static final int XPK = 2;
    public static final int PNG = 3;
    public static final int XSCRIPT = 4;
    public static final int JS = 5;
    public static final int PLUGIN = 6;
}
