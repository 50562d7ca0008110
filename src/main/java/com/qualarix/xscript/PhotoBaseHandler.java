/*
 * Handler bound to a PhotoBaseActivity. Every message, whatever its what code or contents, leads
 * to the same static PhotoBaseActivity.access$3000 call.
 */
package com.qualarix.xscript;

import android.os.Handler;
import android.os.Message;

final class PhotoBaseHandler extends Handler {
    final PhotoBaseActivity activity;

    PhotoBaseHandler(PhotoBaseActivity arg1) {
        super();
        this.activity = arg1;
    }

    public final void handleMessage(Message arg3) {
        super.handleMessage(arg3);
        PhotoBaseActivity.access$3000();
    }
}
