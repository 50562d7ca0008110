/*
 * Reports the full physical screen size in pixels as a Point. A lazily created singleton caches
 * the WindowManager from the first Context it gets; from API 17 it asks the default display for
 * its real size, below that it reads the system display metrics. The two values are then rotated
 * by the inverse of the display rotation and made positive, so for a quarter-turn rotation width
 * and height trade places.
 */
package com.qualarix.xscript;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

/**
 * 获取屏幕真实尺寸
 */
public final class DisplaySizeHelper {

    public static DisplaySizeHelper instance = null;

    public static DisplaySizeHelper getInstance() {
        if (instance == null) {
            instance = new DisplaySizeHelper();
        }
        return instance;
    }

    /**
     * Taken from the first Context passed in and reused afterwards, even when later calls pass
     * another Context.
     */
    private WindowManager windowManager;

    private DisplaySizeHelper() {
    }

    public final Point getRealDisplaySize(Context context) {
        if (this.windowManager == null) {
            this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        int degrees = 0;
        float[] dims = new float[2];
        dims[0] = 0;
        dims[1] = 0;
        Matrix m = new Matrix();
        // getRealSize exists only from API 17. Below that the display metrics give the sizes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Point point = new Point();
            // If getRealSize is missing at runtime the error is logged and dims stay at zero, so
            // the result is (0, 0).
            try {
                windowManager.getDefaultDisplay().getRealSize(point);
                dims[0] = point.x;
                dims[1] = point.y;
            } catch (NoSuchMethodError noSuchMethodError) {
                Log.i("error", "it can't work");
            }
        } else {
            DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
            dims[0] = displayMetrics.widthPixels;
            dims[1] = displayMetrics.heightPixels;
        }

        switch (this.windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 270;
                break;

            case Surface.ROTATION_180:
                degrees = 180;
                break;

            case Surface.ROTATION_270:
                degrees = 90;
                break;
        }

        // For example 1080 by 1920 with ROTATION_90 gives degrees 270; rotating by -270 maps it to
        // (-1920, 1080), and the absolute values then yield 1920 by 1080. ROTATION_0 leaves
        // degrees at 0 and skips the matrix.
        if (degrees > 0) {
            m.reset();
            m.preRotate(-degrees);
            m.mapPoints(dims);
            // Rotation can yield negative coordinates, so absolute values turn them back into
            // sizes.
            dims[0] = Math.abs(dims[0]);
            dims[1] = Math.abs(dims[1]);
        }
        Point point = new Point();
        point.x = (int) dims[0];
        point.y = (int) dims[1];
        return point;
    }

}
