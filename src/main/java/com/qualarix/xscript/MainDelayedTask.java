/*
 * Blocks whatever thread runs it for five seconds, then hands Main to ScriptBridge2's post-launch
 * step.
 */
package com.qualarix.xscript;

import android.os.SystemClock;

final class MainDelayedTask implements Runnable {
	final Main main;
	MainDelayedTask(Main main) {
		this.main = main;
	}

    @Override
    public final void run() {
        SystemClock.sleep(5000);
        ScriptBridge2.afterLaunch(main);
    }
}
