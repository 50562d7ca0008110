/*
 * Stand-in for the analytics SDK's launch and event reports (a closed SDK): the calls are only
 * logged.
 */
package com.qualarix.xscript;

import android.content.Context;
import android.util.Log;

public final class ScriptBridge2 {

    private static final String TAG = "ScriptBridge2";

    public static void afterLaunch(Context main) {
        Log.d(TAG, "launched " + main.getClass().getSimpleName());
    }

    public static void notifyScript(Context context, String scriptName) {
        Log.d(TAG, "script " + scriptName);
    }

    public static void sendEvent(Context context, String event, String message, int value) {
        Log.d(TAG, "event " + event + " " + message + " " + value);
    }
}
