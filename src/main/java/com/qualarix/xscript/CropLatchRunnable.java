/*
 * Runs on the crop activity's handler: it resets the image view's zoom when the scale is exactly
 * 1.0, then releases the latch that CropRunnable waits on.
 */
package com.qualarix.xscript;

import com.qualarix.xscript.widget.crop.CropImageActivity;

import java.util.concurrent.CountDownLatch;

final class CropLatchRunnable implements Runnable {
    final CountDownLatch latch;
    final CropRunnable owner;

    CropLatchRunnable(CropRunnable cropRunnable, CountDownLatch countDownLatch) {
        this.owner = cropRunnable;
        this.latch = countDownLatch;
    }

    @Override
    public final void run() {
        if (CropImageActivity.getImageView(this.owner.activity).getScale() == 1.0f) {
            CropImageActivity.getImageView(this.owner.activity).resetZoom();
        }
        // Counted down whether or not the zoom was reset, so the waiting thread is always
        // released.
        this.latch.countDown();
    }
}
