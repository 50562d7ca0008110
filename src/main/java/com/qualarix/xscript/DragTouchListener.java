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

    /**
     * Moves the dialog window by the pointer's raw movement. Returns true for every event, so the
     * title keeps receiving the gesture after the down event.
     */
    public final boolean onTouch(View view, MotionEvent event) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        int downX = dialog.dragState.downX;
        int downY = dialog.dragState.downY;
        dialog.lastRawX = event.getRawX();
        dialog.lastRawY = event.getRawY();
        switch (event.getAction()) {
            // Down: the last and down positions both start at the touch point.
            case MotionEvent.ACTION_DOWN:
                dialog.dragState.lastX = (int) event.getRawX();
                dialog.dragState.lastY = (int) event.getRawY();
                dialog.dragState.downX = dialog.dragState.lastX;
                dialog.dragState.downY = dialog.dragState.lastY;
                break;
            // Up ends the drag, so the next gesture must pass the slop again.
            case MotionEvent.ACTION_UP:
                dialog.dragState.dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int rawX = (int) event.getRawX();
                int previousX = dialog.dragState.lastX;
                int rawY = (int) event.getRawY();
                int previousY = dialog.dragState.lastY;
                dialog.dragState.lastX = (int) event.getRawX();
                dialog.dragState.lastY = (int) event.getRawY();
                // start moving only after the pointer left a 10px slop around the down position
                if (dialog.dragState.dragging || Math.abs(rawX - downX) >= 10 || Math.abs(rawY - downY) >= 10) {
                    dialog.dragState.dragging = true;
                    // With several pointers the window does not move, but the last position is
                    // still updated.
                    if (event.getPointerCount() == 1) {
                        attributes.x += rawX - previousX;
                        attributes.y += rawY - previousY;
                    }

                    window.setAttributes(attributes);
                }
                break;
        }

        return true;
    }
}
