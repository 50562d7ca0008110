package com.qualarix.xscript;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PicturePreviewReceiver extends BroadcastReceiver {
    final PicturePreview preview;

    private PicturePreviewReceiver(PicturePreview preview) {
        super();
        this.preview = preview;
    }

    PicturePreviewReceiver(PicturePreview preview, byte marker) {
        this(preview);
    }

    /**
     * Passes every received intent to the preview without checking its action.
     */
    public final void onReceive(Context context, Intent intent) {
        this.preview.handleBroadcast(intent);
    }
}
