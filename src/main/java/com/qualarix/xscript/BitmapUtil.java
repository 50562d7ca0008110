/*
 * Decodes an image file so that, rotated by a given number of degrees, it fits inside half of a
 * supplied width and height, and cuts the bare file name out of a path. decodeScaledBitmap reads
 * only the bounds first. It subsamples during decoding when the file is larger than 512000 bytes,
 * then rotates, then scales to fit exactly. An exception returns null, or whatever bitmap was
 * built before it.
 */
package com.qualarix.xscript;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;

public final class BitmapUtil {
    public static Bitmap decodeScaledBitmap(final String s, final int n, int n2, int n3) {
        Bitmap bitmap = null;
        // The limit is half of each passed size, e.g. 1080 by 1920 allows at most 540 by 960.
        final int n4 = n2 / 2;
        final int n5 = n3 / 2;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(s, options);
            // For 90 or 270 degrees, width and height are swapped so that the check compares the
            // image as it will look after rotation.
            if (n == 90 || n == 270) {
                n2 = options.outHeight;
                n3 = options.outWidth;
            }
            else {
                n2 = options.outWidth;
                n3 = options.outHeight;
            }
            boolean b = false;
            Bitmap bitmap2;
            if (n2 > n4 || n3 > n5) {
                final float n6 = n2 / (float)n4;
                final float n7 = n3 / (float)n5;
                options.inJustDecodeBounds = false;
                if (new File(s).length() > 512000L) {
                    // e.g. a 2 MB file of 4000 by 3000 against a 540 by 960 limit has ratios 7.41
                    // and 3.13, so inSampleSize is 7, which BitmapFactory may round down to a
                    // power of two.
                    options.inSampleSize = (int)Math.max(n6, n7);
                    b = true;
                }
                bitmap2 = BitmapFactory.decodeFile(s, options);
            }
            else {
                bitmap2 = BitmapFactory.decodeFile(s);
            }
            bitmap = bitmap2;
            if (n > 0) {
                final Matrix matrix = new Matrix();
                matrix.postRotate((float)n);
                bitmap = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), bitmap2.getHeight(), matrix, true);
            }
            n2 = bitmap.getWidth();
            n3 = bitmap.getHeight();
            if (n2 > n4 || n3 > n5) {
                Bitmap bitmap3 = bitmap;
                // Only a subsampled bitmap is rescaled here. A sampled 1000 by 750 gives a largest
                // ratio of 1.85 and ends at 540 by 405.
                if (b) {
                    final float max = Math.max(n2 / (float)n4, n3 / (float)n5);
                    bitmap3 = Bitmap.createScaledBitmap(bitmap, (int)(n2 / max), (int)(n3 / max), true);
                    bitmap.recycle();
                }
                bitmap = bitmap3;
            }
        }
        catch (Exception ex) {}
        return bitmap;
    }

    /**
     * 取路径中的文件名(不含扩展名), 没有"/"或"."时返回null
     */
    public static String getFileNameWithoutExtension(final String s) {
        // For example "/a/b.txt" gives "b". A dot only before the last slash, as in "/a.d/b", gives
        // null.
        final int lastSlash = s.lastIndexOf("/");
        final int lastDot = s.lastIndexOf(".");
        String name;
        // A dot right after the last slash, as in "/a/.b", gives an empty name.
        if (lastSlash != -1 && lastDot > lastSlash) {
            name = s.substring(lastSlash + 1, lastDot);
        }
        else {
            name = null;
        }
        return name;
    }
}
