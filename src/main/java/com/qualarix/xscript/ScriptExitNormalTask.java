/*
 * Posts a ScriptPlayExitNormal event with the loaded script's display name; it sends no command
 * and changes no state.
 */
package com.qualarix.xscript;

import java.io.File;

final class ScriptExitNormalTask implements Runnable {
	final PlayerService service;
	final ScriptStartTask starter;

	ScriptExitNormalTask(ScriptStartTask starter, PlayerService service) {
		this.starter = starter;
		this.service = service;
	}

	@Override
	public final void run() {
		// The engine was stopped ("Terminated" or "Killed" in its output).
		ScriptInfo scriptInfo = new ScriptInfo(new File(service.scriptPath));
		// The event goes out through the starter's context, while the script path comes from the
		// service.
		EventPoster.postEvent(starter.context, ScriptEvent.ScriptPlayExitNormal, scriptInfo.getDisplayName(), 1);
	}
}
