/*
 * Animates a scroll of an editor with a Scroller and reposts itself each frame while the scroll
 * runs. run does nothing unless state is 3, and in that state editor must be set. Each frame, run
 * clamps the scroller's Y to the layout and scrolls there. It stops, returning to idle and
 * removing its callbacks, once the scroller finishes or Y stays the same.
 */
package com.qualarix.xscript;

import android.content.Context;
import android.text.Layout;
import android.text.method.Touch;
import android.widget.Scroller;

import com.qualarix.xscript.editor.XEditor;

public final class ScrollRunnable implements Runnable {
	public final Scroller scroller;
	public int lastY;
	public XEditor editor;
	final XEditor hostEditor;
	final int idleState;
	final int scrollState;
	public int state;

	public ScrollRunnable(XEditor host, Context context) {
		this.hostEditor = host;
		this.idleState = -1;
		this.scrollState = 3;
		this.state = this.idleState;
		this.editor = null;
		this.scroller = new Scroller(context);
	}

	private void stop() {
		this.state = this.idleState;
		if (this.editor != null) {
			try {
				this.editor.removeCallbacks(this);
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
			this.editor = null;
		}
	}

	public static void stopScroller(ScrollRunnable runnable) {
		runnable.stop();
	}

	@Override
	public final void run() {
		switch (this.state) {
		default:
			return;
		case 3: {
			int currX = 0;
			int currY = 0;
			boolean computeScrollOffset = false;
			computeScrollOffset = scroller.computeScrollOffset();
			currX = scroller.getCurrX();
			currY = scroller.getCurrY();
			final Layout layout = this.editor.getLayout();
			if (layout != null) {
				int verticalPadding = 0;
				try {
					verticalPadding = this.editor.getTotalPaddingTop() + this.editor.getTotalPaddingBottom();
				}
				catch (Exception ex2) {}
				// Y is clamped to the range from 0 to the layout height minus the visible height.
				// With a 3000 px layout and 800 px visible, Y stays within 0..2200.
				currY = Math.max(Math.min(currY, layout.getHeight() - (this.editor.getHeight() - verticalPadding)), 0);
				Touch.scrollTo(this.editor, layout, currX, currY);
				final int deltaY = this.lastY - currY;
				// Highlighting state is reset unless Y moved down by 100 px or more in this frame.
				if (deltaY > -100) {
					editor.highlighter.resetIfStale();
				}
				if (computeScrollOffset && deltaY != 0) {
					this.editor.invalidate();
					this.lastY = currY;
					this.editor.post(this);
					return;
				}
				this.stop();
			}
			break;
		}
		}
	}
}
