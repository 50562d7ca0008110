/*
 * Polls every 200 ms to undo a pause. It acts only when the panel believes the engine is running
 * and the player service reports it paused. It waits until the topmost floating-panel window is
 * hidden, or this task's own window when the top window is not a panel. Then it marks the panel
 * paused and resumes the script. Polling stops once either state condition fails or no service
 * exists.
 */
package com.qualarix.xscript;

import wei.mark.standout.ui.Window;

final class PanelPauseCheckTask implements Runnable {
	final FloatingPanel panel;
	final Window window;

	PanelPauseCheckTask(FloatingPanel panel, Window window) {
		super();
		this.panel = panel;
		this.window = window;
	}

	@Override
	public final void run() {
		PlayerService playerService = PlayerService.getInstance();
		if (playerService != null) {
			ProcessState scriptPlayState = playerService.playState;
			if (panel.playState == ProcessState.EngineRunning &&
					scriptPlayState == ProcessState.EnginePaused) {
				Window window = FloatingPanel.getTopWindow();
				if (window != null && window.cls == FloatingPanel.class) {
					if (!window.isShown()) {
						panel.playState = ProcessState.EnginePaused;
						playerService.resumeScript();
					} else {
						ThreadUtil.postDelayed(200L, this);
					}
				} else if (!this.window.isShown()) {
					panel.playState = ProcessState.EnginePaused;
					playerService.resumeScript();
				} else {
					// check again later while the window is still visible
					ThreadUtil.postDelayed(200L, this);
				}
			}
		}
	}
}
