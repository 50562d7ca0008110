package com.qualarix.xscript;

/**
 * Scroll states of the horizontal list.
 */
public enum ScrollState2 {
    TOUCH_SCROLL
}
