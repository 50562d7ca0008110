/*
 * Stand-in for the analytics SDK's activity session tracking (a closed SDK): the calls are only
 * logged.
 */
package com.qualarix.xscript;

import android.app.Activity;
import android.util.Log;

public final class ActivityTracker {

    private static final String TAG = "ActivityTracker";

    public static void onResume(Activity activity) {
        Log.d(TAG, "resume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "pause " + activity.getClass().getSimpleName());
    }
}
