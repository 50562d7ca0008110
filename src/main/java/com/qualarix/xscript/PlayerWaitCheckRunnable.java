/*
 * Runs on the UI handler after PlayerWaitRunnable finishes waiting. If the script is still ready,
 * it sets pendingStop, calls play(true) and schedules PlayerDelayedRunnable to check again in five
 * seconds.
 */
package com.qualarix.xscript;

final class PlayerWaitCheckRunnable implements Runnable {
    final PlayerWaitRunnable parent;

    PlayerWaitCheckRunnable(PlayerWaitRunnable arg1) {
        super();
        this.parent = arg1;
    }

    public final void run() {
        if(this.parent.service.scriptReady) {
            this.parent.service.pendingStop = true;
            this.parent.service.play(true);
            this.parent.service.uiHandler.postDelayed(new PlayerDelayedRunnable(this), 5000);
        }
    }
}
