/*
 * Hands a ScriptContinueTask, built from the service's script runner, to ThreadUtil.submit instead
 * of running it on the posting thread.
 */
package com.qualarix.xscript;

final class PlayerStopTaskRunnable implements Runnable {
    final PlayerService service;

    PlayerStopTaskRunnable(PlayerService arg1) {
        super();
        this.service = arg1;
    }

    public final void run() {
        ThreadUtil.submit(new ScriptContinueTask(this.service.getScriptRunner(), this.service));
    }
}
