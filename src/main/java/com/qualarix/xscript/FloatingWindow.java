/*
 * Shows a small marker image at a chosen screen point and removes it when tapped. getParams sizes
 * the window at 24 by 32 dp and offsets it from TouchPointFragment.touchPoint. createAndAttachView
 * fills the window with the marker drawable, and onTouchBody posts a HideWindowTask when the
 * finger is released. WindowController wraps StandOutWindow's static show and hide calls around a
 * stored context.
 */
package com.qualarix.xscript;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

/**
 * Marker window at the point picked on the touch-point page (TouchPointFragment.touchPoint); a
 * tap on it hides it.
 */
public class FloatingWindow extends StandOutWindow {
    WindowController windowController;

    @Override
    public void onCreate() {
        super.onCreate();
        this.windowController = new WindowController(this);
    }

    @Override
    public int getFlags(int id) {
        return WindowFlags.NOT_FOCUSABLE | WindowFlags.KEEP_IN_SCREEN;
    }

    @Override
    public StandOutLayoutParams getParams(int id) {
        int width = DensityUtil.dpToPx(24);
        int height = DensityUtil.dpToPx(32);
        Point point = TouchPointFragment.touchPoint;
        // the marker's tip, three quarters down, sits on the point
        int x = point != null ? point.x - width / 2 : 0;
        int y = point != null ? point.y - height * 3 / 4 : 0;
        // Example: if 24 dp is 48 px and 32 dp is 64 px, a point at (500, 800) gives x 476 and y
        // 752. A null point puts the marker at 0, 0.
        return new StandOutLayoutParams(id, width, height, x, y);
    }

    @Override
    public void createAndAttachView(FrameLayout frame) {
        ImageView marker = new ImageView(this);
        marker.setImageResource(R.drawable.touch_point);
        frame.addView(marker, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean onTouchBody(int id, Window window, View view, MotionEvent event) {
        // Every touch is consumed. Only the release hides the window, and it is posted so it runs
        // after this event has been handled.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            window.post(new HideWindowTask(this, FloatingWindow.class));
        }
        return true;
    }

    /** Shows and hides the windows of a StandOutWindow class. */
    static final class WindowController {
        final Context context;

        WindowController(Context context) {
            this.context = context;
        }

        @SuppressWarnings("unchecked")
        void show(Class windowClass) {
            StandOutWindow.show(context, windowClass);
        }

        @SuppressWarnings("unchecked")
        void hide(Class windowClass) {
            StandOutWindow.hide(context, windowClass);
        }
    }
}
