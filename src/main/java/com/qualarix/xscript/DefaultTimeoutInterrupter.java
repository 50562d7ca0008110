/*
 * Waits a fixed 500 ms, then passes the owning LocalSocketClient's current watchdog thread to
 * ThreadUtil.stopThread; this bounds the echo probe behind isAlive.
 */
package com.qualarix.xscript;

final class DefaultTimeoutInterrupter implements Runnable {
    final LocalSocketClient owner;
    DefaultTimeoutInterrupter(LocalSocketClient owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        final int timeoutMillis = 500;
        try {
            Thread.sleep(timeoutMillis);
        } catch (InterruptedException e) {}
        ThreadUtil.stopThread(owner.watchdog);
    }
}
