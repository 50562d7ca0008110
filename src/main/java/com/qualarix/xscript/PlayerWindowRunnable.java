package com.qualarix.xscript;

import android.os.Bundle;

import wei.mark.standout.StandOutWindow;

final class PlayerWindowRunnable implements Runnable {
    final Bundle extras;
    final PlayerService service;

    PlayerWindowRunnable(PlayerService service, Bundle extras) {
        super();
        this.service = service;
        this.extras = extras;
    }

    /**
     * Uses the application instance rather than the service, and passes the extras given at
     * construction.
     */
    public final void run() {
        StandOutWindow.sendData(XscriptApp.getInstance(), PlayerService.class, 0, this.extras);
    }
}
