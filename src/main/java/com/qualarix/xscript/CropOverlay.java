/*
 * Holds the crop box state for a CropImageView: the box and image rectangles, the paints for the
 * outside, the outline and the handles, and their sizes. computeLayout maps the box from image to
 * screen pixels through matrix.
 */
package com.qualarix.xscript;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.qualarix.xscript.widget.crop.CropImageView;

/**
 * The crop box drawn over the image: its rectangles, paints and sizes.
 */
public final class CropOverlay {
    final CropImageView view;
    final int highlightColor;
    final Paint outsidePaint = new Paint();
    final Paint outlinePaint = new Paint();
    final Paint handlePaint = new Paint();
    Matrix matrix;
    RectF cropRect;
    RectF imageRect;
    Rect drawRect;
    boolean maintainAspectRatio;
    float initialAspectRatio;
    float outlineWidth;
    float handleRadius;
    CropShape shape;
    public boolean focused;

    public CropOverlay(CropImageView view, int highlightColor) {
        this.view = view;
        this.highlightColor = highlightColor;
    }

    /**
     * The crop box in screen coordinates.
     */
    Rect computeLayout() {
        // mapRect rewrites its argument in place, so a copy is mapped and cropRect keeps image
        // coordinates; matrix and cropRect must be set before the first call.
        RectF r = new RectF(cropRect);
        matrix.mapRect(r);
        return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
    }

    float dpToPx(float dp) {
        // Uses the view's own density and does not round, e.g. 2 dp at density 2.75 gives 5.5.
        return dp * view.getResources().getDisplayMetrics().density;
    }
}
