/*
 * Posts a ScriptPlayExitDenied3 event with the loaded script's display name; it sends no command
 * and changes no state.
 */
package com.qualarix.xscript;

import java.io.File;

final class ScriptExitDenied3Task implements Runnable {
	final PlayerService service;
	final ScriptStartTask starter;

	ScriptExitDenied3Task(ScriptStartTask starter, PlayerService service) {
		this.starter = starter;
		this.service = service;
	}

	@Override
	public final void run() {
		// The shell answered "not allowed".
		ScriptInfo scriptInfo = new ScriptInfo(new File(service.scriptPath));
		// The event goes out through the starter's context, while the script path comes from the
		// service.
		EventPoster.postEvent(starter.context, ScriptEvent.ScriptPlayExitDenied3, scriptInfo.getDisplayName(), 1);
	}
}
