/*
 * Runs the fade-out of a FastScroller. The first run puts the owner in state 4 and starts a 200 ms
 * timer. Each later run redraws the owner's text view, or sets state 0 once the time is up.
 */
package com.qualarix.xscript;

import android.os.SystemClock;

public final class AnimRunnable implements Runnable {
	long duration, startTime;
	final FastScroller owner;

	public AnimRunnable(FastScroller owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.state != 4) {
			duration = 200;
			startTime = SystemClock.uptimeMillis();
			owner.setState(4);
		} else {
			int alpha;
			if (owner.state != 4) {
				alpha = 208;
			} else {
				long now = SystemClock.uptimeMillis();
				if (now > startTime + duration) {
					alpha = 0;
				} else {
					// fades linearly from 208 to 0 over the duration
					alpha = (int) (208 - ((208 * (now - startTime)) / duration));
				}
			}
			// At 100 ms, alpha is 208 - 208*100/200 = 104, so the view is redrawn. Only an alpha
			// of 0 returns the scroller to state 0.
			if (alpha > 0) {
				owner.textView.invalidate();
			} else {
				owner.setState(0);
			}
		}
	}
}
