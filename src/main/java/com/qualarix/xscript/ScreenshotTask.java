/*
 * Loads the screenshot on whichever thread runs it and stores it on the owner. It then posts
 * ScreenshotStartRunnable to the main looper, so every view change happens on the UI thread.
 * Translation and scaling are both always enabled by this constructor.
 */
package com.qualarix.xscript;

import android.os.Handler;
import android.os.SystemClock;

public final class ScreenshotTask implements Runnable {

    final ScreenshotAnimation owner;

    final Runnable callback;
    final boolean translateEnabled;
    final boolean scaleEnabled;

    public ScreenshotTask(ScreenshotAnimation owner, Runnable callback) {
        this.owner = owner;
        this.callback = callback;
        this.translateEnabled = true;
        this.scaleEnabled = true;
    }

    @Override
    public final void run() {
        long startTime = SystemClock.uptimeMillis();
        this.owner.screenshotBitmap = this.owner.captureScreen();
        new Handler(this.owner.context.getMainLooper()).post(new ScreenshotStartRunnable(this, startTime));
    }
}
