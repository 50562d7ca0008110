package com.qualarix.xscript;

/**
 * Scroll states of the horizontal list.
 */
public enum HorizontalScrollState {
    TOUCH_SCROLL
}
