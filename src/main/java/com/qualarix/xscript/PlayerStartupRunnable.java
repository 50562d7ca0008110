/*
 * Startup sequence for the player service. It starts the web server, resets Command and marks the
 * service as playing and not paused. It then loads ConfigStore and sets pendingStop, and posts
 * PlayerBarRunnable to the UI handler with a five-second delay.
 */
package com.qualarix.xscript;

import com.qualarix.xscript.center.Command;

final class PlayerStartupRunnable implements Runnable {
    final PlayerService service;

    PlayerStartupRunnable(PlayerService arg1) {
        super();
        this.service = arg1;
    }

    public final void run() {
        PlayerService.startWebServer(this.service);
        Command.reset();
        this.service.isPlaying = true;
        this.service.isPaused = false;
        ConfigStore.load();
        this.service.pendingStop = true;
        this.service.uiHandler.postDelayed(new PlayerBarRunnable(this), 5000);
    }
}
