/*
 * Moves the dialog's window by the finger's motion while the title bar is touched. The dialog's
 * DragState keeps the down point, the last point and whether a drag has begun, so the state lasts
 * across events. Nothing moves until the pointer has gone 10 px from the down point on either
 * axis. After that, each move adds the delta since the previous event to the window's x and y.
 */
package com.qualarix.xscript;

import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

final class DragTouchListener implements View.OnTouchListener {
    final DialogBuilder owner;
    final DraggableDialog dialog;

    DragTouchListener(DialogBuilder owner, DraggableDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        DraggableDialog owner = this.dialog;
        Window window = owner.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // These locals hold the previous event's values. Only downX and downY are read below, for
        // the slop test.
        int lastX = owner.dragState.lastX;
        int downX = owner.dragState.downX;
        int lastY = owner.dragState.lastY;
        int downY = owner.dragState.downY;
        owner.lastRawX = event.getRawX();
        owner.lastRawY = event.getRawY();
        switch (event.getAction()) {
            // Down: the last and down positions both start at the touch point.
            case MotionEvent.ACTION_DOWN:
                owner.dragState.lastX = (int) event.getRawX();
                owner.dragState.lastY = (int) event.getRawY();
                owner.dragState.downX = owner.dragState.lastX;
                owner.dragState.downY = owner.dragState.lastY;
                break;
            // Up ends the drag, so the next gesture must pass the slop again.
            case MotionEvent.ACTION_UP:
                owner.dragState.dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int rawX = (int) event.getRawX();
                // previousX and previousY come from the prior event, so the window moves by
                // incremental deltas. Example: down at (100, 200), then a move to (105, 212)
                // passes the slop on y and shifts the window by (5, 12).
                int previousX = owner.dragState.lastX;
                int rawY = (int) event.getRawY();
                int previousY = owner.dragState.lastY;
                owner.dragState.lastX = (int) event.getRawX();
                owner.dragState.lastY = (int) event.getRawY();
                // start moving only after the pointer left a 10px slop around the down position
                if (owner.dragState.dragging || Math.abs(rawX - downX) >= 10 || Math.abs(rawY - downY) >= 10) {
                    owner.dragState.dragging = true;
                    // With more than one pointer the window stays put, but the last point and the
                    // dragging flag still update.
                    if (event.getPointerCount() == 1) {
                        attributes.x += rawX - previousX;
                        attributes.y += rawY - previousY;
                    }

                    window.setAttributes(attributes);
                }
                break;
        }

        // Returning true for every action, including ACTION_DOWN, keeps the rest of the gesture
        // coming to this listener.
        return true;
    }
}
