/*
 * Stand-in for the analytics SDK's page and event tracking (a closed SDK): the calls are only
 * logged.
 */
package com.qualarix.xscript;

import android.content.Context;
import android.util.Log;

public final class PageTracker {

    private static final String TAG = "PageTracker";

    public static void onPageStart(String page) {
        Log.d(TAG, "page start " + page);
    }

    public static void onPageEnd(String page) {
        Log.d(TAG, "page end " + page);
    }

    public static void logEvent(Context context, String event) {
        Log.d(TAG, "event " + event);
    }

    public static void reset(Context context) {
        Log.d(TAG, "reset");
    }
}
