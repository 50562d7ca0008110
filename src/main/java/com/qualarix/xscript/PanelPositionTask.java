/*
 * Restores the saved position for the panel's current index, skipping the call when the index is
 * -1.
 */
package com.qualarix.xscript;

final class PanelPositionTask implements Runnable {
	final FloatingPanel panel;

	PanelPositionTask(FloatingPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public final void run() {
		if (panel.currentIndex != -1) {
			panel.restorePosition(panel.currentIndex);
		}
	}
}
