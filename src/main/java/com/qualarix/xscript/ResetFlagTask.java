/*
 * Timer task that sets Main's pendingExit flag back to false when the timer fires.
 */
package com.qualarix.xscript;

import java.util.TimerTask;

final class ResetFlagTask extends TimerTask {
    final Main main;

    ResetFlagTask(Main main) {
        super();
        this.main = main;
    }

    public final void run() {
        this.main.pendingExit = false;
    }
}
