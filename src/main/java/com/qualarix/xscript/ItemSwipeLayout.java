/*
 * A horizontal row with a full-width content view and a menu strip just past its right edge,
 * revealed by scrolling the row itself. onMeasure and onLayout place the menu beyond the content's
 * width, at the content's height. onTouchEvent turns horizontal drags into scrollX changes, which
 * scrollToOffset clamps. The menu is measured at exactly menuWidth, so it shows only after
 * setMenuWidth has set a positive width.
 */
package com.qualarix.xscript;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A list row that slides left to reveal a menu: the content fills the row's width and the menu,
 * menuWidth wide, sits to its right; scrollX 0 is closed and menuWidth is fully open.
 */
public class ItemSwipeLayout extends LinearLayout {
    public int menuWidth;

    private View contentView;
    private View menuView;
    private final LinearLayout menuLayout;

    private float lastX;
    /**
     * Down time of the gesture being dragged; a move from a new gesture restarts the drag.
     */
    private long gestureDownTime = -1;

    public ItemSwipeLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        menuLayout = new LinearLayout(context);
        menuLayout.setOrientation(HORIZONTAL);
        // The zero width here has no effect, because onMeasure sizes the menu strip to menuWidth.
        addView(menuLayout, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setContentView(View view) {
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = view;
        // Index 0 keeps the content ahead of the menu strip; any previous content view is removed
        // first.
        addView(view, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public View getContentView() {
        return contentView;
    }

    public void addMenuView(View view, LinearLayout.LayoutParams params) {
        menuView = view;
        menuLayout.addView(view, params);
    }

    public View getMenuView() {
        return menuView;
    }

    public void setMenuWidth(int width) {
        menuWidth = width;
        requestLayout();
    }

    public boolean isOpened() {
        return getScrollX() > 0;
    }

    public void close() {
        scrollToOffset(0);
    }

    public void closeMenu() {
        close();
    }

    public void scrollToOffset(int offset) {
        scrollTo(Math.max(0, Math.min(offset, menuWidth)), 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (contentView != null) {
            // The content is forced to the row's full width, and its own height sets the height of
            // the row.
            contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, contentView.getLayoutParams().height));
            height = contentView.getMeasuredHeight();
        }
        menuLayout.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        if (contentView != null) {
            contentView.layout(0, 0, width, height);
        }
        menuLayout.layout(width, 0, width + menuWidth, height);
    }

    /**
     * Drags the row within 0..menuWidth; on release it snaps to whichever end is nearer.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                gestureDownTime = event.getDownTime();
                lastX = x;
                return true;
            case MotionEvent.ACTION_MOVE:
                // A move whose down time differs from the stored one starts a fresh drag, so the
                // first delta is not taken from a stale lastX.
                if (gestureDownTime != event.getDownTime()) {
                    gestureDownTime = event.getDownTime();
                    lastX = x;
                }
                // A finger moving left makes lastX - x positive and opens the row; going from
                // lastX 300 to x 280 adds 20 to scrollX.
                scrollToOffset(getScrollX() + (int) (lastX - x));
                lastX = x;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                gestureDownTime = -1;
                // Example: with menuWidth 200, a release at scrollX 120 snaps open to 200, and at
                // 100 or less it closes.
                scrollToOffset(getScrollX() > menuWidth / 2 ? menuWidth : 0);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
