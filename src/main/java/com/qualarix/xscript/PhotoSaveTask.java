package com.qualarix.xscript;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Message;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Decodes the photo rotated, rewrites outputFile and reports its path to the activity handler as
 * message 3.
 */
final class PhotoSaveTask extends AsyncTask {
    final TextItem item;
    final String path;
    final String extension;
    final File outputFile;
    final ScriptEntry editItem;
    final PhotoEditActivity activity;

    PhotoSaveTask(PhotoEditActivity activity, TextItem item, String path, String extension, File outputFile, ScriptEntry editItem) {
        super();
        this.activity = activity;
        this.item = item;
        this.path = path;
        this.extension = extension;
        this.outputFile = outputFile;
        this.editItem = editItem;
    }

    private Bitmap renderAndSave() {
        int rotation;
        // A fixed rotation is always 90; otherwise it is 90 plus the stored position, so position
        // 180 gives 270.
        if(AppState.config.fixedRotation) {
            rotation = 90;
        }
        else {
            rotation = 90 + this.item.position;
        }

        Bitmap bitmap = BitmapUtil.decodeScaledBitmap(this.path, rotation, this.activity.maxWidth, this.activity.maxHeight);
        if(bitmap != null) {
            // Only jpg or jpeg, in any letter case, are saved as JPEG; every other extension
            // becomes PNG.
            Bitmap.CompressFormat format = !this.extension.equalsIgnoreCase("jpg") && !this.extension.equalsIgnoreCase("jpeg") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            File file = this.outputFile;
            // The old file is removed first, so the stream writes a fresh file.
            if((file.exists())) {
                file.delete();
            }

            try(FileOutputStream out = new FileOutputStream(file)) {
                // PNG ignores the quality value; 100 matters only for JPEG.
                if(!bitmap.compress(format, 100, out)) {
                    throw new IOException("compress failed");
                }
                out.flush();
            }
            catch(Exception e) {
                // A failed write is logged and no bitmap is returned, so onPostExecute reports
                // the failure instead of a saved path.
                e.printStackTrace();
                bitmap.recycle();
                bitmap = null;
            }
        }

        return bitmap;
    }

    protected Object doInBackground(Object[] params) {
        return this.renderAndSave();
    }

    protected void onPostExecute(Object result) {
        Bitmap bitmap = ((Bitmap)result);
        super.onPostExecute(bitmap);
        if(this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
            this.activity.progressDialog = null;
        }

        // The bitmap was only needed for encoding.
        if(bitmap != null) {
            bitmap.recycle();
            this.activity.statusView.setVisibility(View.GONE);
            if(!AppState.config.fixedRotation) {
                // Advance the stored rotation by a quarter turn, wrapping at a full circle
                this.item.position += 90;
                // Starting from 0 in steps of 90, the value goes 90, 180, 270, and 360 resets to
                // 0.
                if(this.item.position == 360) {
                    this.item.position = 0;
                }
            }

            Message message = this.activity.handler.obtainMessage();
            message.what = 3;
            message.obj = this.outputFile.getAbsolutePath();
            this.activity.handler.sendMessage(message);
        }
        else {
            this.activity.statusView.setText(ColorIds.color7);
        }

        // These two calls run whether or not decoding succeeded.
        PhotoEditActivity.access$3300(this.activity, this.editItem);
        PhotoEditActivity.access$4500(this.activity);
    }

    protected void onPreExecute() {
        super.onPreExecute();
        this.activity.statusView.setVisibility(View.VISIBLE);
        // The dialog is indeterminate and cannot be cancelled; onPostExecute dismisses it and
        // clears the field.
        this.activity.progressDialog = ProgressDialog.show(this.activity, "", this.activity.getString(ColorIds.color18), true, false);
    }
}
