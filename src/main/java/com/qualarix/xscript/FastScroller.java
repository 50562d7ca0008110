package com.qualarix.xscript;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;

import com.qualarix.xscript.editor.XEditor;

/**
 * The fast-scroll thumb of XEditor. It shows while the text scrolls, scrolls the text while it is
 * dragged and fades out through hideRunnable. state: 0 idle, 2 shown, 3 dragging, 4 fading.
 */
public final class FastScroller {
	/**
	 * The thumb is offered only when the text is at least this many times as tall as the view.
	 */
	public static int minHeightRatio = 4;

	public int state;
	public int thumbPosition;
	public int thumbWidth;
	public int thumbHeight;
	public final XEditor textView;
	public boolean showing;
	public int lastTextHeight;
	public boolean thumbEnabled;
	public int scrollOffset;
	public final Handler handler = new Handler(Looper.getMainLooper());
	public final AnimRunnable hideRunnable;
	public Drawable thumb;

	public FastScroller(Context context, XEditor textView) {
		this.textView = textView;
		this.thumbWidth = DensityUtil.dpToPx(20.0F);
		this.thumbHeight = DensityUtil.dpToPx(40.0F);
		this.thumb = new ColorDrawable(0xFF808080);
		this.hideRunnable = new AnimRunnable(this);
		this.state = 0;
	}

	public final void setState(int state) {
		switch (state) {
		case 0:
		case 2:
		case 3:
			// A new state cancels a pending fade; onScrollChanged queues it again.
			this.handler.removeCallbacks(this.hideRunnable);
			if (state == 2 && this.state != 2) {
				this.showing = true;
			}
			break;
		default:
			break;
		}
		this.state = state;
		this.textView.invalidate();
	}

	public final void updateThumbBounds() {
		int w = this.textView.getWidth();
		this.thumb.setBounds(w - this.thumbWidth, this.thumbPosition, w, this.thumbPosition + this.thumbHeight);
	}

	/**
	 * Takes y in view coordinates, as MotionEvent gives it.
	 */
	public final boolean isInThumb(float x, float y) {
		return x >= this.textView.getWidth() - this.thumbWidth && y >= this.thumbPosition && y <= this.thumbPosition + this.thumbHeight;
	}

	/**
	 * Acts only while dragging; XEditor starts the drag on a down event inside the thumb.
	 */
	public final boolean onTouchEvent(MotionEvent event) {
		if (this.state != 3) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE: {
			int track = this.textView.getHeight() - this.thumbHeight;
			int position = Math.max(0, Math.min((int) event.getY() - this.thumbHeight / 2, track));
			this.thumbPosition = position;
			Layout layout = this.textView.getLayout();
			if (layout != null && track > 0) {
				int viewHeight = this.textView.getHeight() - this.textView.getExtendedPaddingTop() - this.textView.getExtendedPaddingBottom();
				int range = layout.getHeight() - viewHeight;
				if (range > 0) {
					this.textView.scrollTo(this.textView.getScrollX(), (int) ((long) range * position / track));
				}
			}
			this.textView.invalidate();
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			this.setState(2);
			this.handler.postDelayed(this.hideRunnable, 1500L);
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Draws the thumb over the text; while fading its alpha falls from 208 to 0 and hideRunnable
	 * runs again until it sets state 0.
	 */
	public final void draw(Canvas canvas) {
		if (this.state == 0) {
			return;
		}
		int alpha = 208;
		if (this.state == 4) {
			long left = this.hideRunnable.startTime + this.hideRunnable.duration - SystemClock.uptimeMillis();
			alpha = left > 0 ? (int) (208 * left / this.hideRunnable.duration) : 0;
			this.handler.post(this.hideRunnable);
		}
		this.updateThumbBounds();
		this.thumb.setAlpha(alpha);
		canvas.save();
		canvas.translate(this.textView.getScrollX(), this.textView.getScrollY());
		this.thumb.draw(canvas);
		canvas.restore();
	}
}
