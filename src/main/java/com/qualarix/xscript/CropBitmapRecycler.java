/*
 * Bitmap callback that frees each delivered bitmap by recycling it and then requesting a garbage
 * collection, so the bitmap must not be drawn afterwards.
 */
package com.qualarix.xscript;

import android.graphics.Bitmap;

import com.qualarix.xscript.widget.crop.CropImageActivity;

public final class CropBitmapRecycler implements BitmapCallback {
    final CropImageActivity activity;

    public CropBitmapRecycler(CropImageActivity cropImageActivity) {
        this.activity = cropImageActivity;
    }

    @Override
    public final void onBitmap(Bitmap bitmap) {
        bitmap.recycle();
        System.gc();
    }
}
