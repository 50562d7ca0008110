/*
 * Posts a ScriptPlayErrorCoreCrash1 event with the loaded script's display name; it sends no
 * command and changes no state.
 */
package com.qualarix.xscript;

import java.io.File;

final class ScriptCoreCrash1Task implements Runnable {
	final PlayerService service;
	final ScriptStartTask starter;

	ScriptCoreCrash1Task(ScriptStartTask starter, PlayerService service) {
		this.starter = starter;
		this.service = service;
	}

	@Override
	public final void run() {
		// The engine ended with "Segmentation fault".
		ScriptInfo scriptInfo = new ScriptInfo(new File(service.scriptPath));
		// The event goes out through the starter's context, while the script path comes from the
		// service.
		EventPoster.postEvent(starter.context, ScriptEvent.ScriptPlayErrorCoreCrash1, scriptInfo.getDisplayName(), 1);
	}
}
