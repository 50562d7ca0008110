/*
 * Click listener that closes the PhotoPreviewActivity it was built with by calling finish,
 * whatever view was clicked.
 */
package com.qualarix.xscript;

import android.view.View;

final class PhotoPreviewCloseListener implements View.OnClickListener {
    final PhotoPreviewActivity activity;

    PhotoPreviewCloseListener(PhotoPreviewActivity arg1) {
        super();
        this.activity = arg1;
    }

    public final void onClick(View arg1) {
        this.activity.finish();
    }
}
