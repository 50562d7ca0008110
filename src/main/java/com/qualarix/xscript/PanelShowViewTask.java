/*
 * Replaces whatever the panel's content container shows with the given view, clearing it first so
 * only that view remains; skipped when there is no container.
 */
package com.qualarix.xscript;

import android.view.View;

final class PanelShowViewTask implements Runnable {
	final FloatingPanel panel;
	final View view;

	PanelShowViewTask(FloatingPanel panel, View view) {
		super();
		this.panel = panel;
		this.view = view;
	}

	@Override
	public final void run() {
		if (panel.contentLayout != null) {
			panel.contentLayout.removeAllViews();
			panel.contentLayout.addView(view);
		}
	}
}
