package com.qualarix.xscript;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

/**
 * FragmentActivity 的 Handler
 */
public final class MainHandler extends Handler {
    final FragmentActivity activity;

    public MainHandler(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Only codes 1 and 2 are handled here; any other code goes to the base Handler.
        switch (msg.what) {

            case 2:
                activity.b();
                activity.d.b();
                break;
            case 1:
                // While g is false, message 1 does nothing.
                if (activity.g) {
                    activity.a(false);
                }
                break;

            default:
                super.handleMessage(msg);
                break;
        }
    }
}
