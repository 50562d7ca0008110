package com.qualarix.xscript;

import java.io.File;

/**
 * Pauses the engine process named in files/.pid through the root shell; PidStateMonitor then
 * reports EnginePaused.
 */
final class ScriptPauseTask implements Runnable {
	final ScriptLauncher launcher;
	final PlayerService service;

	ScriptPauseTask(ScriptLauncher launcher, PlayerService service) {
		this.launcher = launcher;
		this.service = service;
	}

	@Override
	public final void run() {
		int pid = PidStateMonitor.readPid(service);
		if (pid <= 0) {
			return;
		}
		CommandRunner.run(new String[] { "kill -STOP " + pid }, true);
		ScriptInfo scriptInfo = new ScriptInfo(new File(service.scriptPath));
		EventPoster.postEvent(service, ScriptEvent.ScriptPause, scriptInfo.getDisplayName(), 1);
	}
}
