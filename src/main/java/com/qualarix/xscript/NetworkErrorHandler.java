/*
 * Sorts socket failures: if the stack trace text contains "Permission denied", a console message
 * is printed; every other case is reported through XscriptLogger.
 */
package com.qualarix.xscript;

import android.text.TextUtils;
import android.util.Log;

import java.net.SocketException;

public final class NetworkErrorHandler {
    public static void handleSocketException(SocketException se) {
        String message = Log.getStackTraceString(se);
        if (!TextUtils.isEmpty(message) && message.contains("Permission denied")) {
            ToastHelper.printToConsole("Xscript被拒绝联网, 请在防火墙中允许");
        } else {
            XscriptLogger.reportException(se);
        }
    }
}
