/*
 * Runs shortly after a touch on the touch-point page. It destroys that page, shows the floating
 * window, then stores the touch's screen coordinates in TouchPointFragment.touchPoint, cut to
 * ints: a rawX of 120.8 becomes 120.
 */
package com.qualarix.xscript;

import android.graphics.Point;

import wei.mark.standout.StandOutWindow;

final class ShowFloatingWindowTask implements Runnable {

    final float rawY;
    final float rawX;

    final TouchPointFragment fragment;

    ShowFloatingWindowTask(TouchPointFragment fragment, float rawX, float rawY) {
        this.fragment = fragment;
        this.rawX = rawX;
        this.rawY = rawY;
    }

    @Override
    public void run() {
        this.fragment.router.destroyPage(TouchPointFragment.class);
        StandOutWindow.show(this.fragment.getContext(), FloatingWindow.class);
        TouchPointFragment.touchPoint = new Point((int)this.rawX, (int)this.rawY);
    }
}
