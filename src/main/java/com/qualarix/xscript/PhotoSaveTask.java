/*
 * Renders an edited photo in the background, writes it to the output file and reports back to
 * PhotoEditActivity. onPreExecute shows the status view and an indeterminate progress dialog.
 * doInBackground decodes the source scaled to the activity's maximum size with a rotation, encodes
 * it, and returns the bitmap or null. onPostExecute dismisses the dialog. On success it advances
 * the item's rotation and sends message 3, carrying the file path, to the activity's handler; on
 * failure it shows an error text.
 */
package com.qualarix.xscript;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Message;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

final class PhotoSaveTask extends AsyncTask {
    final TextItem item;
    final String path;
    final String extension;
    final File outputFile;
    final ScriptEntry editItem;
    final PhotoEditActivity activity;

    PhotoSaveTask(PhotoEditActivity arg1, TextItem arg2, String arg3, String arg4, File arg5, ScriptEntry arg6) {
        super();
        this.activity = arg1;
        this.item = arg2;
        this.path = arg3;
        this.extension = arg4;
        this.outputFile = arg5;
        this.editItem = arg6;
    }

    private Bitmap renderAndSave() {
        // The rotation is 90 when fixedRotation is set, and otherwise 90 plus the stored position.
        // For example, position 180 gives 270, and position 270 gives 360.
        int v1;
        if(AppState.config.fixedRotation) {
            v1 = 90;
        }
        else {
            v1 = 90 + this.item.position;
        }

        Bitmap v0_1 = BitmapUtil.decodeScaledBitmap(this.path, v1, this.activity.maxWidth, this.activity.maxHeight);
        if(v0_1 != null) {
            // Only the extensions "jpg" or "jpeg", in any letter case, produce JPEG. Any other
            // extension, for example "png" or "webp", is written as PNG.
            Bitmap.CompressFormat v1_1 = !this.extension.equalsIgnoreCase("jpg") && !this.extension.equalsIgnoreCase("jpeg") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            File v2 = this.outputFile;
            // Any existing file at the output path is removed first, so the new encoding replaces
            // it.
            if((v2.exists())) {
                v2.delete();
            }

            try(FileOutputStream v2_1 = new FileOutputStream(v2)) {
                // A false result from compress is turned into an exception, so it takes the same
                // failure path as an I/O error.
                if(!v0_1.compress(v1_1, 100, v2_1)) {
                    throw new IOException("compress failed");
                }
                v2_1.flush();
            }
            catch(Exception v1_2) {
                // A failed write is logged and no bitmap is returned, so onPostExecute reports
                // the failure instead of a saved path.
                v1_2.printStackTrace();
                v0_1.recycle();
                v0_1 = null;
            }
        }

        return v0_1;
    }

    protected Object doInBackground(Object[] arg2) {
        return this.renderAndSave();
    }

    protected void onPostExecute(Object arg5) {
        Bitmap v5 = ((Bitmap)arg5);
        super.onPostExecute(v5);
        if(this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
            this.activity.progressDialog = null;
        }

        // The bitmap was only needed for encoding.
        if(v5 != null) {
            v5.recycle();
            this.activity.statusView.setVisibility(View.GONE);
            if(!AppState.config.fixedRotation) {
                // Advance the stored rotation by a quarter turn, wrapping at a full circle
                this.item.position += 90;
                // Positions cycle through 0, 90, 180 and 270, so the next render rotates by 90,
                // 180, 270 or 360 degrees.
                if(this.item.position == 360) {
                    this.item.position = 0;
                }
            }

            // PhotoEditHandler's code 3 uses this path as the new name of the current entry and of
            // matching selected entries.
            Message v0 = this.activity.handler.obtainMessage();
            v0.what = 3;
            v0.obj = this.outputFile.getAbsolutePath();
            this.activity.handler.sendMessage(v0);
        }
        else {
            this.activity.statusView.setText(ColorIds.color7);
        }

        // These two activity calls run whether the save succeeded or not.
        PhotoEditActivity.access$3300(this.activity, this.editItem);
        PhotoEditActivity.access$4500(this.activity);
    }

    protected void onPreExecute() {
        super.onPreExecute();
        this.activity.statusView.setVisibility(View.VISIBLE);
        // The arguments true and false make the dialog indeterminate and not cancelable;
        // onPostExecute dismisses it.
        this.activity.progressDialog = ProgressDialog.show(this.activity, "", this.activity.getString(ColorIds.color18), true, false);
    }
}
