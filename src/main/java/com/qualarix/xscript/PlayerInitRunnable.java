package com.qualarix.xscript;

final class PlayerInitRunnable implements Runnable {
    final PlayerService service;

    PlayerInitRunnable(PlayerService arg1) {
        super();
        this.service = arg1;
    }

    /**
     * Wraps the static startWebServer call in a Runnable so it can run on a handler or another
     * thread.
     */
    public final void run() {
        PlayerService.startWebServer(this.service);
    }
}
