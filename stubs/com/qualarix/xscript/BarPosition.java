// Stand-in for StandOut's window layout params (wei.mark.standout is not served): the
// WindowManager.LayoutParams of one overlay window of a StandOutWindow.
package com.qualarix.xscript;

import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import wei.mark.standout.StandOutWindow;

public class BarPosition extends WindowManager.LayoutParams {
    /** A gesture that moves less than this many pixels counts as a tap. */
    public int tapSlop;
    /** Set while the code itself moves the window: the move is not clamped to the screen. */
    public boolean programmaticMove = false;

    public BarPosition(StandOutWindow window, int id, int w, int h, int xpos, int ypos) {
        super(w, h, Build.VERSION.SDK_INT >= 26 ? TYPE_APPLICATION_OVERLAY : TYPE_PHONE,
                FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
        if ((window.getFlags(id) & WindowFlags.NOT_FOCUSABLE) != 0) {
            flags |= FLAG_NOT_FOCUSABLE;
        }
        gravity = Gravity.TOP | Gravity.LEFT;
        x = xpos;
        y = ypos;
        tapSlop = ViewConfiguration.get(window).getScaledTouchSlop();
        setTitle(window.getClass().getSimpleName() + id);
    }
}
