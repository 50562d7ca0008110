package com.qualarix.xscript;

import android.view.View;

final class PhotoPreviewCloseListener implements View.OnClickListener {
    final PhotoPreviewActivity activity;

    PhotoPreviewCloseListener(PhotoPreviewActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Closes the preview screen, whatever view was clicked.
     */
    public final void onClick(View view) {
        this.activity.finish();
    }
}
