/*
 * Holds a crop activity reference so that setup work posted to the activity's handler can reach
 * it.
 */
package com.qualarix.xscript;

import com.qualarix.xscript.widget.crop.CropImageActivity;

public final class CropHolder {
    final CropImageActivity activity;

    private CropHolder(CropImageActivity cropImageActivity) {
        this.activity = cropImageActivity;
    }

    CropHolder(CropImageActivity cropImageActivity, byte marker) {
        this(cropImageActivity);
    }
}
