/*
 * Returns true for every touch, so the overlay's root view claims each gesture while the animation
 * is up.
 */
package com.qualarix.xscript;

import android.view.MotionEvent;
import android.view.View;

final class ScreenshotTouchListener implements View.OnTouchListener {

    final ScreenshotAnimation owner;

    ScreenshotTouchListener(ScreenshotAnimation owner) {
        this.owner = owner;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
