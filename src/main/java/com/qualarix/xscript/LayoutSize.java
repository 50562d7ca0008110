package com.qualarix.xscript;

import android.widget.LinearLayout;

/**
 * Layout parameters of a script widget's wrapper, in pixels (or MATCH_PARENT / WRAP_CONTENT).
 */
public class LayoutSize extends LinearLayout.LayoutParams {

    public LayoutSize(int width, int height) {
        super(width, height);
    }
}
