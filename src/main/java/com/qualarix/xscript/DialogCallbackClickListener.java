/*
 * Dialog button handler that calls onDialogConfirmed on the stored callback for any button; a null
 * callback does nothing, and a callback of another type throws ClassCastException.
 */
package com.qualarix.xscript;

import android.content.DialogInterface;

public final class DialogCallbackClickListener implements DialogInterface.OnClickListener {

    final Object callback;

    public DialogCallbackClickListener(Object callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        PermissionDialogListener listener = (PermissionDialogListener) callback;
        if (listener != null) {
            listener.onDialogConfirmed();
        }
    }
}
