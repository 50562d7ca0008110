/*
 * Posts a ScriptPlayErrorCoreCrash2 event with the loaded script's display name; it sends no
 * command and changes no state.
 */
package com.qualarix.xscript;

import java.io.File;

final class ScriptCoreCrash2Task implements Runnable {
	final PlayerService service;
	final ScriptStartTask starter;

	ScriptCoreCrash2Task(ScriptStartTask starter, PlayerService service) {
		this.starter = starter;
		this.service = service;
	}

	@Override
	public final void run() {
		// The engine ended without "[finish!]".
		ScriptInfo scriptInfo = new ScriptInfo(new File(service.scriptPath));
		// The event goes out through the starter's context, while the script path comes from the
		// service.
		EventPoster.postEvent(starter.context, ScriptEvent.ScriptPlayErrorCoreCrash2, scriptInfo.getDisplayName(), 1);
	}
}
