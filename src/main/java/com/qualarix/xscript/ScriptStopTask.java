package com.qualarix.xscript;

import android.content.Context;

import java.io.File;

/**
 * Kills the engine process named in files/.pid through the root shell (a paused one too); the
 * shell that runs it then reports "Killed", which ScriptStartTask maps to a normal exit.
 */
final class ScriptStopTask implements Runnable {
	final ScriptLauncher launcher;
	final Context context;

	ScriptStopTask(ScriptLauncher launcher, Context context) {
		this.launcher = launcher;
		this.context = context;
	}

	@Override
	public final void run() {
		int pid = PidStateMonitor.readPid(context);
		if (pid > 0 && PidStateMonitor.readState(pid) != null) {
			CommandRunner.run(new String[] { "kill -9 " + pid }, true);
		}
		String name = "";
		if (launcher.context instanceof PlayerService) {
			String scriptPath = ((PlayerService) launcher.context).scriptPath;
			if (scriptPath != null) {
				name = new ScriptInfo(new File(scriptPath)).getDisplayName();
			}
		}
		EventPoster.postEvent(context, ScriptEvent.ScriptStop, name, 1);
	}
}
