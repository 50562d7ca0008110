package com.qualarix.xscript;

import android.app.Activity;
import android.os.Build;

/**
 * Runtime permission requests.
 */
public final class PermissionHelper {

    /** Asks the activity for the permissions; nothing to ask below Android 6. */
    public static void requestPermissions(Object activity, String[] permissions, int requestCode) {
        if (activity instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ((Activity) activity).requestPermissions(permissions, requestCode);
        }
    }
}
