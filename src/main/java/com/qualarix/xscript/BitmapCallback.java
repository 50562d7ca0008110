package com.qualarix.xscript;

import android.graphics.Bitmap;

/**
 * Receives a bitmap once it is no longer shown.
 */
public interface BitmapCallback {
    void onBitmap(Bitmap bitmap);
}
