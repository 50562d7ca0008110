package com.qualarix.xscript;

/**
 * Set once PlayerService has run its init (code 3) in this process.
 */
public final class PlayerFlags {
    public static volatile boolean started = false;
}
