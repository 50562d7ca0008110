package com.qualarix.xscript;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import java.io.File;

/**
 * Sets an image file as a view's background.
 */
public final class ImageUtil {

    /** Leaves the background unchanged when the file is missing or not an image. */
    public static void setBackgroundImage(View view, File file) {
        Bitmap bitmap = FileUtils.getInstance().decodeBitmapFile(file.getAbsolutePath());
        if (bitmap != null) {
            view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
        }
    }

    public static void loadFromFile(View view, File file) {
        setBackgroundImage(view, file);
    }
}
