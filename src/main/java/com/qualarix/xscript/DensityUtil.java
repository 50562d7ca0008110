package com.qualarix.xscript;

import android.content.res.Resources;

/**
 * dp to pixel conversion with the system display density.
 */
public final class DensityUtil {

    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
