/*
 * Forwards the stored extras Bundle toward PlayerService through StandOutWindow.sendData, passing
 * 0 and the application instance as the context.
 */
package com.qualarix.xscript;

import android.os.Bundle;

import wei.mark.standout.StandOutWindow;

final class PlayerWindowRunnable implements Runnable {
    final Bundle extras;
    final PlayerService service;

    PlayerWindowRunnable(PlayerService arg1, Bundle arg2) {
        super();
        this.service = arg1;
        this.extras = arg2;
    }

    public final void run() {
        StandOutWindow.sendData(XscriptApp.getInstance(), PlayerService.class, 0, this.extras);
    }
}
