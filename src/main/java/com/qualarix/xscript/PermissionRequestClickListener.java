/*
 * Dialog button handler that asks PermissionHelper to request the stored permissions for the
 * stored activity object, whichever button was pressed.
 */
package com.qualarix.xscript;

import android.content.DialogInterface;

public final class PermissionRequestClickListener implements DialogInterface.OnClickListener {


    final int requestCode;

    final String[] permissions;

    final Object activity;

    public PermissionRequestClickListener(Object activity, String[] permissions) {
        this.permissions = permissions;
        this.activity = activity;
        // Every request made by this listener uses the fixed code 2001.
        this.requestCode = 2001;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        PermissionHelper.requestPermissions(activity, permissions, requestCode);
    }
}
