package com.qualarix.xscript;

import android.os.Handler;
import android.os.Message;

final class PhotoBaseHandler extends Handler {
    final PhotoBaseActivity activity;

    PhotoBaseHandler(PhotoBaseActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Every message triggers the same static call, whatever its what code.
     */
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        PhotoBaseActivity.access$3000();
    }
}
