/*
 * Centers a floating window on the panel's display from the view's measured size, then reapplies
 * the layout for the panel's current index; nothing happens if the window or display is missing.
 */
package com.qualarix.xscript;

import android.util.DisplayMetrics;
import android.view.View;

import wei.mark.standout.ui.Window;

final class PanelCenterTask implements Runnable {
	final FloatingPanel panel;
	final Window window;
	final View view;

	PanelCenterTask(FloatingPanel panel, Window window, View view) {
		super();
		this.panel = panel;
		this.window = window;
		this.view = view;
	}

	@Override
	public final void run() {
		if (window != null && panel.display != null) {
			DisplayMetrics metrics = new DisplayMetrics();
			panel.display.getMetrics(metrics);
			int screenWidth = metrics.widthPixels;
			int screenHeight = metrics.heightPixels;
			// A 1080-wide screen and a 400-wide view give x = 540 - 200 = 340; an unmeasured view
			// reports size 0, so its top-left corner lands at the screen center.
			window.edit().setPosition(screenWidth / 2 - view.getMeasuredWidth() / 2, screenHeight / 2 - view
					.getMeasuredHeight() / 2).commit();
			panel.refreshLayout(panel.currentIndex);
		}
	}
}
