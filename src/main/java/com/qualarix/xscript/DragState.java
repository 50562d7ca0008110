package com.qualarix.xscript;

/**
 * Pointer positions of the drag that DragTouchListener runs on a dialog's title.
 */
final class DragState {
    int lastX;
    int lastY;
    int downX;
    int downY;
    boolean dragging;
}
