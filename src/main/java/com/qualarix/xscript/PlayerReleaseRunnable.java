package com.qualarix.xscript;

final class PlayerReleaseRunnable implements Runnable {
    final PlayerService service;

    PlayerReleaseRunnable(PlayerService arg1) {
        super();
        this.service = arg1;
    }

    /**
     * The wake lock is released right after the stop task has been started.
     */
    public final void run() {
        this.service.getScriptRunner().stopScript(this.service);
        DeviceUtils.releaseWakeLock();
    }
}
