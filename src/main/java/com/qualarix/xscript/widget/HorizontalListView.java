/*
 * Adapter view whose touches go through a gesture detector fed by HorizontalGestureListener. The
 * static accessors let that listener and related classes read and change this view's state.
 * Setting an adapter requests a new layout. Selection is not kept: no view is ever selected, and
 * setSelection does nothing.
 */
package com.qualarix.xscript.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.qualarix.xscript.HorizontalGestureListener;
import com.qualarix.xscript.HorizontalScrollState;

/**
 * The horizontal list that the Horizontal* listeners serve: it keeps the adapter, the scroll
 * target and the click listener, and lays out no children of its own.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    public ListAdapter adapter;
    public int nextX;
    private final GestureDetector gestureDetector;
    private View.OnClickListener clickListener;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The gesture listener is built with a reference back to this view, so its callbacks can
        // reach the handlers and static accessors below.
        gestureDetector = new GestureDetector(context, new HorizontalGestureListener(this, (byte) 0));
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // super is not called, so View itself never fires this listener. It is only stored and
        // handed out through getClickListener.
        clickListener = listener;
    }

    /**
     * Both handlers return true, which tells the gesture detector that the down or fling was
     * handled, so it goes on following the gesture.
     */
    public boolean handleDown(MotionEvent event) {
        return true;
    }

    public boolean handleFling(float velocityX) {
        return true;
    }

    public static View.OnClickListener getClickListener(HorizontalListView view) {
        return view.clickListener;
    }

    public static GestureDetector getGestureDetector(HorizontalListView view) {
        return view.gestureDetector;
    }

    /**
     * Finds no child at any point: it returns -1 for every x and y.
     */
    public static int getChildIndex(HorizontalListView view, int x, int y) {
        return -1;
    }

    public static int getLeftAdapterIndex(HorizontalListView view) {
        return 0;
    }

    public static boolean isTouchBlocked(HorizontalListView view) {
        return false;
    }

    public static void markDataChanged(HorizontalListView view) { }

    public static void resetScrolling(HorizontalListView view) { }

    public static void releasePressedChild(HorizontalListView view) { }

    public static void reset(HorizontalListView view) { }

    public static void setScrolling(HorizontalListView view, Boolean scrolling) { }

    public static void setScrollState(HorizontalListView view, HorizontalScrollState state) { }

    public static void trackScroll(HorizontalListView view, int distance) { }
}
