package com.qualarix.xscript;

import android.content.res.Resources;

/**
 * sp to pixel conversion with the system font scale.
 */
public final class DisplayUtils {

    public static int spToPx(float sp) {
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
