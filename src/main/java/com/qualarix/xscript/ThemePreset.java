package com.qualarix.xscript;

/**
 * Look of the photo screens: the colour of the crop box handles.
 */
public final class ThemePreset {
    public static final ThemePreset defaultTheme = new ThemePreset(0xff3f51b5);

    public final int cropHandleColor;

    public ThemePreset(int cropHandleColor) {
        this.cropHandleColor = cropHandleColor;
    }
}
