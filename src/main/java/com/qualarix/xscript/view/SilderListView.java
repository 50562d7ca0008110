/*
 * Lets list rows be dragged sideways to reveal a menu: horizontal drags go to the row's
 * ItemSwipeLayout, and the release snaps that row fully open or fully shut. A press records its
 * start point and row, and it closes any row left open, which ends that gesture. A sideways move
 * of more than 20 pixels picks the pressed row and hands it the events. All other events go on to
 * the base ListView.
 */
package com.qualarix.xscript.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.qualarix.xscript.ItemSwipeLayout;

public class SilderListView extends ListView {

    /**
     * Adapter position under the last press. The value -1 is what pointToPosition returns off any
     * row, and it keeps a move from starting a slide.
     */
    private int touchedPosition = -1;
    private ItemSwipeLayout activeItem;

    float startX = 0;
    float startY = 0;
    boolean sliding = false;

    public SilderListView(Context context) {
        super(context);
    }

    public SilderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SilderListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                sliding = false;
                startX = x;
                startY = y;
                int currentPosition = pointToPosition((int) x, (int) y);
                // Both branches close an open row and differ only in recording the new row.
                // Returning false on a press means this view gets no further events of that
                // gesture.
                if (touchedPosition != currentPosition) {
                    touchedPosition = currentPosition;
                    if (activeItem != null && activeItem.isOpened()) {
                        activeItem.close();
                        super.onTouchEvent(event);
                        return false;
                    }
                } else {
                    if (activeItem != null && activeItem.isOpened()) {
                        activeItem.close();
                        super.onTouchEvent(event);
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP: {
                if (sliding) {
                    sliding = false;
                    if (activeItem != null) {
                        if (!activeItem.isOpened()) {
                            super.onTouchEvent(event);
                        }
                        // A leftward drag means the finger ended left of where it started. With
                        // menuWidth 200: scrollX 10 closes the row, scrollX 150 closes on a
                        // rightward drag but opens on a leftward one, and scrollX 190 opens either
                        // way.
                        boolean isScrollLeft = startX - x > 0;
                        // snap the item fully open or fully closed
                        int scrollX = activeItem.getScrollX();
                        if (scrollX != 0) {
                            if (scrollX < 20) {
                                activeItem.scrollToOffset(0);
                            } else if (scrollX < activeItem.menuWidth - 20 && !isScrollLeft) {
                                activeItem.scrollToOffset(0);
                            } else {
                                activeItem.scrollToOffset(activeItem.menuWidth);
                            }
                        }
                        return true;
                    }
                }
            }
            break;
            case MotionEvent.ACTION_MOVE:
                if (touchedPosition != -1 && Math.abs(startX - x) > 20) {
                    int firstVisiblePosition = getFirstVisiblePosition();
                    // getChildAt counts only on-screen views, so the adapter position is reduced
                    // by the first visible one. Each row must be an ItemSwipeLayout for this cast.
                    // A row scrolled off screen gives null and no slide.
                    activeItem = (ItemSwipeLayout) getChildAt(touchedPosition - firstVisiblePosition);
                    if (activeItem != null) {
                        activeItem.onTouchEvent(event);
                        sliding = true;
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
