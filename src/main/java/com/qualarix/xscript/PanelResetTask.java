/*
 * Runnable that removes all child views from the panel's content container when it exists, leaving
 * it empty.
 */
package com.qualarix.xscript;

final class PanelResetTask implements Runnable {
	final FloatingPanel panel;

	PanelResetTask(FloatingPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public final void run() {
		if (panel.contentLayout != null) {
			panel.contentLayout.removeAllViews();
		}
	}
}
