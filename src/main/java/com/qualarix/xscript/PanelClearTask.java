/*
 * Runnable that removes every child view from the panel's content container, if that container
 * exists.
 */
package com.qualarix.xscript;

final class PanelClearTask implements Runnable {
	final FloatingPanel panel;

	PanelClearTask(FloatingPanel panel) {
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
