/*
 * Turns gesture detector callbacks into horizontal list behaviour. Presses and flings go to the
 * list view, and drags move its scroll offset. Taps and long presses are mapped to items and sent
 * to the list's item listeners. Hit testing gives a child position, which is shifted by the left
 * adapter index to get the adapter position passed to listeners.
 */
package com.qualarix.xscript;

import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.qualarix.xscript.widget.HorizontalListView;

public final class HorizontalGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HorizontalListView listView;

    /**
     * The byte argument is ignored; this is the constructor that code outside the class can call.
     */
    public HorizontalGestureListener(HorizontalListView horizontalListView, byte marker) {
        this(horizontalListView);
    }

    private HorizontalGestureListener(HorizontalListView horizontalListView) {
        this.listView = horizontalListView;
    }

    public final boolean onDown(MotionEvent motionEvent) {
        return this.listView.handleDown(motionEvent);
    }

    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
        return this.listView.handleFling(velocityX);
    }

    /**
     * Clears the pressed child before looking up the item, as taps and scrolls also do.
     */
    public final void onLongPress(MotionEvent motionEvent) {
        HorizontalListView.releasePressedChild(this.listView);
        int index = HorizontalListView.getChildIndex(this.listView, (int) motionEvent.getX(), (int) motionEvent.getY());
        if (index >= 0 && !HorizontalListView.isTouchBlocked(this.listView)) {
            View child = this.listView.getChildAt(index);
            AdapterView.OnItemLongClickListener onItemLongClickListener = this.listView.getOnItemLongClickListener();
            if (onItemLongClickListener != null) {
                // A child at position 2 with a left adapter index of 10 is reported as adapter
                // item 12.
                index += HorizontalListView.getLeftAdapterIndex(this.listView);
                // Haptic feedback is given only when the listener returns true, meaning it handled
                // the long press.
                if (onItemLongClickListener.onItemLongClick(this.listView, child, index, this.listView.adapter.getItemId(index))) {
                    this.listView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                }
            }
        }
    }

    public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
        HorizontalListView.setScrolling(this.listView, Boolean.valueOf(true));
        HorizontalListView.setScrollState(this.listView, HorizontalScrollState.TOUCH_SCROLL);
        HorizontalListView.releasePressedChild(this.listView);
        // nextX takes the truncated distance and trackScroll the rounded one, so a distance of 2.6
        // adds 2 to nextX and reports 3.
        this.listView.nextX += (int) distanceX;
        HorizontalListView.trackScroll(this.listView, Math.round(distanceX));
        this.listView.requestLayout();
        return true;
    }

    public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        HorizontalListView.releasePressedChild(this.listView);
        AdapterView.OnItemClickListener onItemClickListener = this.listView.getOnItemClickListener();
        int index = HorizontalListView.getChildIndex(this.listView, (int) motionEvent.getX(), (int) motionEvent.getY());
        if (index >= 0 && !HorizontalListView.isTouchBlocked(this.listView)) {
            View child = this.listView.getChildAt(index);
            index += HorizontalListView.getLeftAdapterIndex(this.listView);
            // With no item listener, a tap on an item falls through to the view-wide click
            // listener below.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(this.listView, child, index, this.listView.adapter.getItemId(index));
                return true;
            }
        }
        if (!(HorizontalListView.getClickListener(this.listView) == null || HorizontalListView.isTouchBlocked(this.listView))) {
            HorizontalListView.getClickListener(this.listView).onClick(this.listView);
        }
        // Returns false even when the view-wide click listener ran; it returns true only when an
        // item listener was called.
        return false;
    }
}
