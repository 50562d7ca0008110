package com.qualarix.xscript;

final class PlayerReleaseRunnable implements Runnable {
    final PlayerService service;

    PlayerReleaseRunnable(PlayerService arg1) {
        super();
        this.service = arg1;
    }

    /**
     * The wake lock is released only after stop returns.
     */
    public final void run() {
        this.service.getScriptRunner().stop(this.service);
        DeviceInfo2.releaseWakeLock();
    }
}
