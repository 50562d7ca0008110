package com.qualarix.xscript;

/**
 * Plays the loaded script again from the start (PlayerService.restartIfBusy).
 */
final class ScriptRestartRunnable implements Runnable {
    final PlayerService service;

    ScriptRestartRunnable(PlayerService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        service.resetAndPlay();
    }
}
