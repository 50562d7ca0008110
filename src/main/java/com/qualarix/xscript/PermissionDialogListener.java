/*
 * A permission result callback extended with handlers for a dialog's cancel and confirm buttons.
 */
package com.qualarix.xscript;

import android.support.v4.app.ActivityCompat;

public interface PermissionDialogListener extends ActivityCompat.OnRequestPermissionsResultCallback {
    void onDialogCancelled();

    void onDialogConfirmed();
}
