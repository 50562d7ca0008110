/*
 * Packages a bitmap and a destination file so that saving can be run as a task; run hands them,
 * with the activity, to the activity's static save routine.
 */
package com.qualarix.xscript;

import android.graphics.Bitmap;

import com.qualarix.xscript.widget.crop.CropImageActivity;

import java.io.File;

public final class CropSaveRunnable implements Runnable {
    final CropImageActivity activity;
    final Bitmap bitmap;
    final File file;

    public CropSaveRunnable(CropImageActivity cropImageActivity, Bitmap bitmap, File file) {
        this.activity = cropImageActivity;
        this.bitmap = bitmap;
        this.file = file;
    }

    @Override
    public final void run() {
        CropImageActivity.saveBitmap(this.activity, this.bitmap, this.file);
    }
}
