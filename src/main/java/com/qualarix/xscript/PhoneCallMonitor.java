/*
 * Process-wide singleton that registers a CallStateListener for call-state changes when it is
 * created; that listener reads and writes pausedByCall here. If registration fails, the error is
 * logged and the instance is still created.
 */
package com.qualarix.xscript;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class PhoneCallMonitor {
    private static PhoneCallMonitor instance;

    boolean pausedByCall = false;
    private PhoneStateListener listener;

    private PhoneCallMonitor(Context context) {
        listener = new CallStateListener(this);
        try {
            TelephonyManager mgr = (TelephonyManager) (context.getSystemService(Context.TELEPHONY_SERVICE));
            mgr.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception | Error e) {
            XscriptLogger.reportLog(e);
        }
    }

    /**
     * Double-checked creation: only the context from the first call is used, and contexts passed
     * later are ignored.
     */
    public static PhoneCallMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized(PhoneCallMonitor.class) {
                if (instance == null) {
                    instance = new PhoneCallMonitor(context);
                }
            }
        }
        return instance;
    }

}
