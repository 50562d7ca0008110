/*
 * A ScrollView with a single addition. After the framework handles each scroll change, the new top
 * offset goes to whatever listener is set.
 */
package com.qualarix.xscript.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.qualarix.xscript.OnPositionSelectedListener;

/**
 * Scroll view that reports every new vertical scroll offset to positionListener.
 */
public class XScrollView extends ScrollView {

    public OnPositionSelectedListener positionListener;

    public XScrollView(Context context) {
        super(context);
    }

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // A listener is optional: with none set, scrolling behaves as in a plain ScrollView. Only
        // t, the new vertical offset in pixels, is passed on.
        if (positionListener != null) {
            positionListener.onPositionSelected(t);
        }
    }
}
