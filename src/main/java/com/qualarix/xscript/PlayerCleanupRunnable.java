package com.qualarix.xscript;

final class PlayerCleanupRunnable implements Runnable {
    final PlayerService service;

    PlayerCleanupRunnable(PlayerService service) {
        super();
        this.service = service;
    }

    /**
     * Wraps the static fadeOut call in a Runnable so it can run on a handler or another
     * thread.
     */
    public final void run() {
        PlayerService.fadeOut(this.service);
    }
}
