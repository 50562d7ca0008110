/*
 * Keeps the crop screen's state on the activity: the image view, the bitmap, the aspect ratio and
 * the chosen crop box. Static accessors that take the activity let the crop runnables read this
 * state and replace the overlay. The handler is bound to the looper of the thread that constructs
 * the activity.
 */
package com.qualarix.xscript.widget.crop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;

import com.qualarix.xscript.CropOverlay;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crop screen: only the state that the Crop* runnables use.
 */
public class CropImageActivity extends Activity {
    private final Handler handler = new Handler();
    private CropImageView imageView;
    private Bitmap image;
    private int aspectX;
    private int aspectY;
    private CropOverlay cropOverlay;

    public static CropImageView getImageView(CropImageActivity activity) {
        return activity.imageView;
    }

    public static Handler getHandler(CropImageActivity activity) {
        return activity.handler;
    }

    public static Bitmap getImage(CropImageActivity activity) {
        return activity.image;
    }

    public static int getAspectX(CropImageActivity activity) {
        return activity.aspectX;
    }

    public static int getAspectY(CropImageActivity activity) {
        return activity.aspectY;
    }

    public static CropOverlay getCropOverlay(CropImageActivity activity) {
        return activity.cropOverlay;
    }

    public static void setCropOverlay(CropImageActivity activity, CropOverlay overlay) {
        activity.cropOverlay = overlay;
    }

    public static void saveBitmap(CropImageActivity activity, Bitmap bitmap, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a JPEG at quality 90 into the file, replacing any earlier content.
            // try-with-resources closes the stream even when writing fails. An IOException is
            // printed and not rethrown.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
