/*
 * Image view that also keeps the crop overlays drawn over the picture, and reads its current zoom
 * from the image matrix.
 */
package com.qualarix.xscript.widget.crop;

import android.content.Context;
import android.graphics.Matrix;
import android.widget.ImageView;

import com.qualarix.xscript.CropOverlay;

import java.util.ArrayList;

/**
 * The image being cropped and the crop boxes over it.
 */
public class CropImageView extends ImageView {
    public final ArrayList<CropOverlay> overlays = new ArrayList<>();

    public CropImageView(Context context) {
        super(context);
    }

    public float getScale() {
        float[] values = new float[9];
        getImageMatrix().getValues(values);
        // MSCALE_X is the matrix's horizontal scale factor. A matrix scaled by 2 gives 2.0, and
        // the identity gives 1.0.
        return values[Matrix.MSCALE_X];
    }

    public void resetZoom() {
        setImageMatrix(null);
    }

    public void clear() {
        setImageDrawable(null);
    }

    public Matrix getDisplayMatrix() {
        return getImageMatrix();
    }
}
