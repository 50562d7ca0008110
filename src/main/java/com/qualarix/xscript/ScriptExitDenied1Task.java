/*
 * Posts a ScriptPlayExitDenied1 event with the loaded script's display name; it sends no command
 * and changes no state.
 */
package com.qualarix.xscript;

import java.io.File;

final class ScriptExitDenied1Task implements Runnable {
	final PlayerService service;
	final ScriptStartTask starter;

	ScriptExitDenied1Task(ScriptStartTask starter, PlayerService service) {
		this.starter = starter;
		this.service = service;
	}

	@Override
	public final void run() {
		// The shell answered "Permission denied".
		ScriptInfo scriptInfo = new ScriptInfo(new File(service.scriptPath));
		// The event goes out through the starter's context, while the script path comes from the
		// service.
		EventPoster.postEvent(starter.context, ScriptEvent.ScriptPlayExitDenied1, scriptInfo.getDisplayName(), 1);
	}
}
