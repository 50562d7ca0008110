package com.qualarix.xscript.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image button of the font-size dialog; its hint is the content description set in the layout.
 */
public class HintedImageView extends ImageView {

    public HintedImageView(Context context) {
        super(context);
    }

    public HintedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
