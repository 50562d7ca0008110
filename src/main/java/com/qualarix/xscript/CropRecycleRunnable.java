/*
 * Clears the crop activity's image view and then recycles the given bitmap, so the view is emptied
 * before the bitmap's memory is released.
 */
package com.qualarix.xscript;

import android.graphics.Bitmap;

import com.qualarix.xscript.widget.crop.CropImageActivity;

public final class CropRecycleRunnable implements Runnable {
    final CropImageActivity activity;
    final Bitmap bitmap;

    public CropRecycleRunnable(CropImageActivity cropImageActivity, Bitmap bitmap) {
        this.activity = cropImageActivity;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        CropImageActivity.getImageView(this.activity).clear();
        this.bitmap.recycle();
    }
}
