/*
 * Builds an opaque colour from one ARGB int, plus a state list that pairs it with a darker
 * variant; a colour whose alpha byte is zero is treated as fully opaque.
 */
package com.qualarix.xscript;

import android.content.res.ColorStateList;
import android.graphics.Color;

public final class ColorUtils {

    /**
     * Forces alpha to 0xff only when the top byte is zero, so 0x00336699 becomes 0xff336699; any
     * other alpha is kept.
     */
    public static int ensureAlpha(int color) {
        int alpha = color >> 24;
        if (alpha == 0) {
            alpha = 0xff;
        }
        int r = (color >> 16) & 0xff;
        int g = (color >> 8) & 0xff;
        int b = color & 0xff;

        return Color.argb(alpha, r, g, b);
    }

    public static ColorStateList createTintStateList(int color) {
        try {
            int colorSecondary = ensureAlpha(color);
            int a = colorSecondary >> 24;
            // The dark variant scales each RGB channel by 0.7, rounding down, and keeps the alpha:
            // 200 gives 140 and 255 gives 178.
            int r = (int) Math.floor(((colorSecondary >> 16) & 0xff) * 0.7f);
            int g = (int)Math.floor(((colorSecondary >> 8) & 0xff) * 0.7f);
            int b = (int)Math.floor((colorSecondary & 0xff) * 0.7f);
            int colorSecondaryDark = Color.argb(a, r, g, b);
            int colorPrimary = ensureAlpha(color);

            // ColorStateList uses the first row whose states all match, so pressed or focused
            // views get the dark colour, other enabled views get the base colour, and the empty
            // row is the fallback.
            return new ColorStateList(new int[][]{
                    new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled},
                    new int[]{android.R.attr.state_enabled, android.R.attr.state_focused},
                    new int[]{android.R.attr.state_enabled},
                    new int[]{android.R.attr.state_focused},
                    new int[]{android.R.attr.state_window_focused},
                    new int[]{}},

                    new int[]{colorSecondaryDark, colorSecondaryDark, colorPrimary, colorSecondaryDark, colorPrimary, colorPrimary}
            );
        } catch (Exception e) {
            XscriptLogger.logError(e);
            // On any failure while building the list, the error is logged and callers receive
            // null.
            return null;
        }

    }
}
