/*
 * Hands a ScriptPauseTask, built from the service's script runner, to ThreadUtil.submit instead of
 * running it on the posting thread.
 */
package com.qualarix.xscript;

final class PlayerStartTaskRunnable implements Runnable {
    final PlayerService service;

    PlayerStartTaskRunnable(PlayerService arg1) {
        super();
        this.service = arg1;
    }

    public final void run() {
        ThreadUtil.submit(new ScriptPauseTask(this.service.getScriptRunner(), this.service));
    }
}
