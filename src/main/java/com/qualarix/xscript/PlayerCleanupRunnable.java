package com.qualarix.xscript;

final class PlayerCleanupRunnable implements Runnable {
    final PlayerService service;

    PlayerCleanupRunnable(PlayerService arg1) {
        super();
        this.service = arg1;
    }

    /**
     * Wraps the static fadeOut call in a Runnable so it can run on a handler or another
     * thread.
     */
    public final void run() {
        PlayerService.fadeOut(this.service);
    }
}
