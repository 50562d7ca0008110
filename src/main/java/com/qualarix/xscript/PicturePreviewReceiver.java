/*
 * Broadcast receiver that passes every received intent to its PicturePreview's handleBroadcast;
 * the context argument is not used. The constructor that takes an extra byte only delegates to the
 * private one, and the byte has no effect.
 */
package com.qualarix.xscript;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PicturePreviewReceiver extends BroadcastReceiver {
    final PicturePreview preview;

    private PicturePreviewReceiver(PicturePreview arg1) {
        super();
        this.preview = arg1;
    }

    PicturePreviewReceiver(PicturePreview arg1, byte arg2) {
        this(arg1);
    }

    public final void onReceive(Context arg1, Intent arg2) {
        this.preview.handleBroadcast(arg2);
    }
}
