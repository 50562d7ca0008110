/*
 * Resumes the paused engine by sending SIGCONT through CommandRunner, then posts a ScriptContinue
 * event carrying the loaded script's display name.
 */
package com.qualarix.xscript;

import java.io.File;

/**
 * Resumes the paused engine process named in files/.pid; PidStateMonitor then reports
 * EngineRunning.
 */
final class ScriptContinueTask implements Runnable {
	final ScriptLauncher launcher;
	final PlayerService service;

	ScriptContinueTask(ScriptLauncher launcher, PlayerService service) {
		this.launcher = launcher;
		this.service = service;
	}

	@Override
	public final void run() {
		int pid = PidStateMonitor.readPid(service);
		// A zero or negative pid means there is no engine to resume, so no command is sent and no
		// event is posted.
		if (pid <= 0) {
			return;
		}
		CommandRunner.run(new String[] { "kill -CONT " + pid }, true);
		ScriptInfo scriptInfo = new ScriptInfo(new File(service.scriptPath));
		EventPoster.postEvent(service, ScriptEvent.ScriptContinue, scriptInfo.getDisplayName(), 1);
	}
}
