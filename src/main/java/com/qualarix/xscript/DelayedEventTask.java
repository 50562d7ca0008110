/*
 * Runs on its own thread for dispatchEventDelayed, blocking for delayMs before handing the code to
 * dispatchEvent, which delivers it on the main thread.
 */
package com.qualarix.xscript;

import android.os.SystemClock;

final class DelayedEventTask implements Runnable {
    final BaseFragment page;
    final long delayMs;
    final int code;

    DelayedEventTask(BaseFragment page, long delayMs, int code) {
        this.page = page;
        this.delayMs = delayMs;
        this.code = code;
    }

    @Override
    public final void run() {
        SystemClock.sleep(delayMs);
        page.dispatchEvent(code);
    }
}
