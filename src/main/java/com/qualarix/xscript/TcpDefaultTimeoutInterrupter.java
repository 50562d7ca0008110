/*
 * Waits a fixed 500 ms, then passes the owning TcpScriptClient's current watchdog thread to
 * ThreadUtil.stopThread; this bounds the echo probe behind isAlive.
 */
package com.qualarix.xscript;

final class TcpDefaultTimeoutInterrupter implements Runnable {
    final TcpScriptClient owner;
    TcpDefaultTimeoutInterrupter(TcpScriptClient owner) {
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
