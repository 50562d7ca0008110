/*
 * Rounds the corners of a bitmap for Glide through one instance shared by the whole process. get
 * builds it lazily from the application context, and the constructor converts 6 dp to pixels once.
 * transform paints the source through a clamped BitmapShader as a round rectangle onto a same-size
 * ARGB_8888 bitmap, taken from the pool when the pool has one. getId puts the radius into Glide's
 * cache key.
 */
package com.qualarix.xscript;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * The one shared Glide transformation that rounds the corners of list and header icons.
 */
public final class RoundedCornerTransformation extends BitmapTransformation {
    private static RoundedCornerTransformation instance;

    private final float radius;

    private RoundedCornerTransformation(Context context) {
        super(context);
        radius = 6.0F * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Being synchronized, concurrent first calls build only one instance, and it keeps the
     * application context rather than the caller's.
     */
    public static synchronized RoundedCornerTransformation get(Context context) {
        if (instance == null) {
            instance = new RoundedCornerTransformation(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    protected final Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        // outWidth and outHeight are ignored, so the result always has the source's size.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The rectangle matches the source size, so the shader maps source pixels one to one onto
        // the result.
        new Canvas(result).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        return result;
    }

    @Override
    public final String getId() {
        // Example: at density 2.0 the radius is 12.0 px, giving the id
        // "TransformerHolder.rounded12.0".
        return "TransformerHolder.rounded" + radius;
    }
}
