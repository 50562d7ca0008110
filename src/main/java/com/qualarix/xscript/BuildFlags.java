package com.qualarix.xscript;

/**
 * Both flags are parsed from the literal "false", so both are always false.
 */
public final class BuildFlags {

    public static final boolean LOG_ENABLED = Boolean.parseBoolean("false");
    public static final boolean STRICT_MODE_ENABLED = Boolean.parseBoolean("false");
}
