/*
 * Frame that inflates one layout as its content and stretches every child over its whole area on
 * layout. It also records attach and detach in its own flag, which answers isAttachedToWindow
 * below KitKat, where the framework method is not available.
 */
package com.qualarix.xscript;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public final class InflatedFrameLayout extends FrameLayout {

	private boolean attached = false;

	public InflatedFrameLayout(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// With a null parent the inflated root's own layout params are dropped; addView then gives
		// it the frame's default params.
		View contentView = inflater.inflate(R.layout.inflated_frame, null);
		addView(contentView);
	}

	@Override
	public boolean isAttachedToWindow() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			return super.isAttachedToWindow();
		} else {
			return attached;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attached = false;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// lay every child out over the frame's own area; the given bounds are in the parent's
		// coordinates
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// Each child gets the frame's full width and height, whatever size it measured to;
			// gravity and margins are not applied.
			child.layout(0, 0, right - left, bottom - top);
		}
	}
}
