/*
 * Builds the initial crop overlay for the loaded image: a box centred in the image, four fifths of
 * its shorter side, shaped by the activity's aspect settings and drawn with the theme's handle
 * colour. The overlay replaces any overlays already on the image view. When it is the only
 * overlay, it becomes the activity's focused crop overlay.
 */
package com.qualarix.xscript;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.qualarix.xscript.widget.crop.CropImageActivity;
import com.qualarix.xscript.widget.crop.CropImageView;

final class CropSetupRunnable implements Runnable {
    final CropHolder holder;

    CropSetupRunnable(CropHolder cropHolder) {
        this.holder = cropHolder;
    }

    @Override
    public final void run() {
        if (CropImageActivity.getImage(this.holder.activity) != null) {
            CropOverlay cropOverlay = new CropOverlay(CropImageActivity.getImageView(this.holder.activity), AppState.getTheme().cropHandleColor);
            int imageWidth = CropImageActivity.getImage(this.holder.activity).getWidth();
            int imageHeight = CropImageActivity.getImage(this.holder.activity).getHeight();
            Rect imageRect = new Rect(0, 0, imageWidth, imageHeight);
            // Four fifths of the shorter side with integer division; a 1000x600 image gives
            // 600*4/5 = 480 for both sides.
            int cropWidth = (Math.min(imageWidth, imageHeight) * 4) / 5;
            int cropHeight = cropWidth;
            // An aspect of 0 on either axis means a free ratio; width and height are equal at this
            // point, so the swap keeps the square box.
            if (CropImageActivity.getAspectX(this.holder.activity) == 0 || CropImageActivity.getAspectY(this.holder.activity) == 0) {
                int previousWidth = cropWidth;
                cropWidth = cropHeight;
                cropHeight = previousWidth;
            } else if (CropImageActivity.getAspectX(this.holder.activity) > CropImageActivity.getAspectY(this.holder.activity)) {
                cropHeight = (CropImageActivity.getAspectY(this.holder.activity) * cropWidth) / CropImageActivity.getAspectX(this.holder.activity);
            } else {
                cropWidth = (CropImageActivity.getAspectX(this.holder.activity) * cropWidth) / CropImageActivity.getAspectY(this.holder.activity);
            }
            // Centres the box; for a 1000x600 image and a 480x270 box this gives left 260 and top
            // 165.
            int left = ((imageWidth - cropWidth) / 2);
            int top = ((imageHeight - cropHeight) / 2);
            RectF cropRect = new RectF(left, top, left + cropWidth, top + cropHeight);
            Matrix displayMatrix = CropImageActivity.getImageView(this.holder.activity).getDisplayMatrix();
            // The aspect is locked only when both axis values are nonzero, matching the branch
            // above.
            boolean fixAspectRatio = !(CropImageActivity.getAspectX(this.holder.activity) == 0 || CropImageActivity.getAspectY(this.holder.activity) == 0);
            cropOverlay.matrix = new Matrix(displayMatrix);
            cropOverlay.cropRect = cropRect;
            cropOverlay.imageRect = new RectF(imageRect);
            cropOverlay.maintainAspectRatio = fixAspectRatio;
            // Float division of the box sides, so 480x270 gives about 1.78.
            cropOverlay.initialAspectRatio = cropOverlay.cropRect.width() / cropOverlay.cropRect.height();
            cropOverlay.drawRect = cropOverlay.computeLayout();
            cropOverlay.outsidePaint.setARGB(125, 50, 50, 50);
            cropOverlay.outlinePaint.setStyle(Paint.Style.STROKE);
            cropOverlay.outlinePaint.setAntiAlias(true);
            cropOverlay.outlineWidth = cropOverlay.dpToPx(2.0f);
            cropOverlay.handlePaint.setColor(cropOverlay.highlightColor);
            cropOverlay.handlePaint.setStyle(Paint.Style.FILL);
            cropOverlay.handlePaint.setAntiAlias(true);
            cropOverlay.handleRadius = cropOverlay.dpToPx(12.0f);
            cropOverlay.shape = CropShape.DEFAULT;
            CropImageView cropImageView = CropImageActivity.getImageView(this.holder.activity);
            cropImageView.overlays.clear();
            cropImageView.overlays.add(cropOverlay);
            cropImageView.invalidate();
        }
        CropImageActivity.getImageView(this.holder.activity).invalidate();
        // Runs even when there is no image, so whatever single overlay the view already holds is
        // made the focused crop overlay.
        if (CropImageActivity.getImageView(this.holder.activity).overlays.size() == 1) {
            CropImageActivity.setCropOverlay(this.holder.activity, CropImageActivity.getImageView(this.holder.activity).overlays.get(0));
            CropImageActivity.getCropOverlay(this.holder.activity).focused = true;
        }
    }
}
