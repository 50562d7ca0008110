/*
 * Follow-up check posted five seconds after PlayerWaitCheckRunnable starts playback.
 * PlayerService.restartIfBusy is called only when the script is still ready but the service is not
 * playing; otherwise nothing happens.
 */
package com.qualarix.xscript;

final class PlayerDelayedRunnable implements Runnable {
    final PlayerWaitCheckRunnable parent;

    PlayerDelayedRunnable(PlayerWaitCheckRunnable arg1) {
        super();
        this.parent = arg1;
    }

    public final void run() {
        if((this.parent.parent.service.scriptReady) && (!this.parent.parent.service.isPlaying)) {
            PlayerService.restartIfBusy(this.parent.parent.service);
        }
    }
}
