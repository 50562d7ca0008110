/*
 * Posts a ScriptPlay event with the display name of the service's current script file, using the
 * starter's context; ScriptStartTask submits it before running the shell command.
 */
package com.qualarix.xscript;

import java.io.File;

final class ScriptPlayTask implements Runnable {
	final PlayerService service;
	final ScriptStartTask starter;
	
	
	ScriptPlayTask(ScriptStartTask starter, PlayerService service) { 
		this.starter = starter;
		this.service = service;
	}
	@Override
	public final void run() {
		File scriptFile = new File(service.scriptPath);
		ScriptInfo scriptInfo = new ScriptInfo(scriptFile);
		EventPoster.postEvent(starter.context, ScriptEvent.ScriptPlay, scriptInfo.getDisplayName(), 1);
	}
}
