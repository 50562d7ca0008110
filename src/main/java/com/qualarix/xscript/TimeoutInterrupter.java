/*
 * Waits the given number of milliseconds, then passes the owning LocalSocketClient's current
 * watchdog thread to ThreadUtil.stopThread, ending a timed request.
 */
package com.qualarix.xscript;

final class TimeoutInterrupter implements Runnable {
    final int timeoutMillis;
    final LocalSocketClient owner;
    TimeoutInterrupter(LocalSocketClient owner,int timeoutMillis) {
        this.owner = owner;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(timeoutMillis);
        } catch (InterruptedException e) {}
        ThreadUtil.stopThread(owner.watchdog);
    }
}
