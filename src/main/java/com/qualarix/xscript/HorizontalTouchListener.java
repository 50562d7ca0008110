/*
 * Forwards each touch on the list to its gesture detector and returns the detector's result, which
 * tells the system whether the event was consumed.
 */
package com.qualarix.xscript;

import android.view.MotionEvent;
import android.view.View;

import com.qualarix.xscript.widget.HorizontalListView;

public final class HorizontalTouchListener implements View.OnTouchListener {
    final HorizontalListView listView;

    public HorizontalTouchListener(HorizontalListView horizontalListView) {
        this.listView = horizontalListView;
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return HorizontalListView.getGestureDetector(this.listView).onTouchEvent(motionEvent);
    }
}
