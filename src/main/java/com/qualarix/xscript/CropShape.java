package com.qualarix.xscript;

/**
 * Outline of a crop box.
 */
public enum CropShape {
    DEFAULT
}
