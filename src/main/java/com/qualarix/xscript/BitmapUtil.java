package com.qualarix.xscript;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;

public final class BitmapUtil {
    /**
     * Decodes the file at path rotated by degrees and bounded to half of width by height, e.g.
     * width = 1080 and height = 1920 bound it to 540 by 960.
     */
    public static Bitmap decodeScaledBitmap(final String path, final int degrees, int width, int height) {
        Bitmap bitmap = null;
        final int maxWidth = width / 2;
        final int maxHeight = height / 2;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // At 90 or 270 degrees width and height swap, so the bounds are checked against the
            // rotated size.
            if (degrees == 90 || degrees == 270) {
                width = options.outHeight;
                height = options.outWidth;
            }
            else {
                width = options.outWidth;
                height = options.outHeight;
            }
            boolean subsampled = false;
            Bitmap decoded;
            if (width > maxWidth || height > maxHeight) {
                final float widthRatio = width / (float)maxWidth;
                final float heightRatio = height / (float)maxHeight;
                options.inJustDecodeBounds = false;
                // Files up to 512000 bytes are decoded at full size and never scaled down
                // afterwards. Larger files are subsampled, e.g. 2160 wide against 540 gives
                // inSampleSize 4, and then scaled to fit.
                if (new File(path).length() > 512000L) {
                    options.inSampleSize = (int)Math.max(widthRatio, heightRatio);
                    subsampled = true;
                }
                decoded = BitmapFactory.decodeFile(path, options);
            }
            else {
                decoded = BitmapFactory.decodeFile(path);
            }
            bitmap = decoded;
            // A positive angle rotates the bitmap. Zero or negative leaves it as decoded.
            if (degrees > 0) {
                final Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                bitmap = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
            }
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            if (width > maxWidth || height > maxHeight) {
                Bitmap scaled = bitmap;
                if (subsampled) {
                    final float max = Math.max(width / (float)maxWidth, height / (float)maxHeight);
                    scaled = Bitmap.createScaledBitmap(bitmap, (int)(width / max), (int)(height / max), true);
                    bitmap.recycle();
                }
                bitmap = scaled;
            }
        }
        catch (Exception e) {}
        // Null when the file cannot be decoded, because the failure is caught.
        return bitmap;
    }

    /**
     * 取路径中的文件名(不含扩展名), 没有"/"或"."时返回null
     */
    public static String getFileNameWithoutExtension(final String path) {
        // For example "/a/b.txt" gives "b". A dot only before the last slash, as in "/a.d/b", gives
        // null.
        final int lastSlash = path.lastIndexOf("/");
        final int lastDot = path.lastIndexOf(".");
        String name;
        if (lastSlash != -1 && lastDot > lastSlash) {
            name = path.substring(lastSlash + 1, lastDot);
        }
        else {
            name = null;
        }
        return name;
    }
}
