/*
 * Shows a full-screen page that waits for a touch, marks it with an indicator, and 700 ms later
 * hands the raw screen position to ShowFloatingWindowTask. That task closes the page and opens the
 * floating window. The static touchPoint is cleared each time the view is built and is set only by
 * that task. Note text can be pushed in through a message and is applied on the UI thread.
 */
package com.qualarix.xscript;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TouchPointFragment extends BaseFragment implements View.OnTouchListener {

    /**
     * Shared by every instance. It is null from the moment the view is built until a posted touch
     * task has run.
     */
    public static Point touchPoint;
    /**
     * Set once the indicator first becomes visible. After that, every touch is consumed and
     * nothing more is posted.
     */
    private boolean indicatorShown = false;
    private AppCompatImageView touchIndicator;
    /*package*/ TextView noteView;

    @Override
    public View createContentView(LayoutInflater layoutInflater, FrameLayout frameLayout) {
        touchPoint = null;
        FrameLayout root = (FrameLayout) layoutInflater.inflate(R.layout.activity_point, null);
        touchIndicator = (AppCompatImageView) root.findViewById(R.id.center_point_drawable);
        noteView = (TextView) root.findViewById(R.id.tv_message);
        root.setOnTouchListener(this);
        return root;
    }

    @Override
    public void onMessage(FragmentMessage message, Object payload) {
        switch (message) {
            case FRAGMENT_SCRIPT_TOUCH_POINT_INTERCEPTOR_SET_NOTE_TEXT: {
                Bundle bundle = (Bundle) payload;
                if (bundle != null) {
                    // The text is read under the key 'nm'. A missing bundle or key leaves the note
                    // unchanged.
                    String text = bundle.getString("nm");
                    if (text != null) {
                        ThreadUtil.runOnUiThread(new SetNoteTextTask(this, text));
                    }
                }
            }
            break;
        }
    }

    @Override
    public int getTitleResId() {
        return R.string.click_anywhere_to_cancel;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        boolean consume = true;
        if (!indicatorShown) {
            motionEvent.toString();
            XscriptLogger.warmUp();
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            float rawX = motionEvent.getRawX();
            float rawY = motionEvent.getRawY();
            if (this.touchIndicator != null) {
                // Centres the indicator on the touch horizontally and places the touch three
                // quarters of the way down its height. For example, a 40x40 indicator touched at
                // (100, 200) is moved to (80, 170).
                this.touchIndicator.setX(x - (touchIndicator.getWidth() / 2));
                this.touchIndicator.setY((float) (y - (((double) touchIndicator.getHeight()) * 0.75d)));
                if (touchIndicator.getVisibility() != View.VISIBLE) {
                    touchIndicator.setVisibility(View.VISIBLE);
                    this.indicatorShown = true;
                }
            }
            // This is posted for every touch until indicatorShown is set. If the indicator view is
            // missing, the flag never becomes true, so each touch queues another task.
            super.router.uiHandler.postDelayed(new ShowFloatingWindowTask(this, rawX, rawY), 700L);
            return false;
        }
        return true;
    }
}
