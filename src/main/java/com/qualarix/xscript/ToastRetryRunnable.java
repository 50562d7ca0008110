package com.qualarix.xscript;

/**
 * Shows a 3000 ms toast, then reposts itself through ThreadUtil after 100 ms, so once posted it
 * repeats for as long as posted tasks keep running.
 */
final class ToastRetryRunnable implements Runnable {
    final ScriptInitThread initThread;

    ToastRetryRunnable(ScriptInitThread initThread) {
        this.initThread = initThread;
    }

    @Override
    public final void run() {
        ToastHelper.makeText(initThread.owner.appContext, "竟然瞎改!!!!!!!!!!", 3000);
        ThreadUtil.postDelayed(100L, this);
    }
}
