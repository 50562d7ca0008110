/*
 * Waits for the crop activity's handler to finish the zoom check, then posts the crop overlay
 * setup to the same handler. The latch blocks the calling thread until CropLatchRunnable has run,
 * so the setup always follows the zoom reset.
 */
package com.qualarix.xscript;

import com.qualarix.xscript.widget.crop.CropImageActivity;

import java.util.concurrent.CountDownLatch;

public final class CropRunnable implements Runnable {
    final CropImageActivity activity;

    public CropRunnable(CropImageActivity cropImageActivity) {
        this.activity = cropImageActivity;
    }

    @Override
    public final void run() {
        CountDownLatch countDownLatch = new CountDownLatch(1);
        CropImageActivity.getHandler(this.activity).post(new CropLatchRunnable(this, countDownLatch));
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            // An interrupt while waiting is rethrown unchecked, and the setup is then never
            // posted.
            throw new RuntimeException(e);
        }
        CropHolder holder = new CropHolder(this.activity, (byte) 0);
        CropImageActivity.getHandler(holder.activity).post(new CropSetupRunnable(holder));
    }
}
