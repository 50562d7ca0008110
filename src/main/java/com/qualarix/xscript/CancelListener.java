/*
 * Relays the dialog's cancel event to the owner's callback as onCancelled.
 */
package com.qualarix.xscript;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {

    final UserCommandHandler owner;

    CancelListener(UserCommandHandler owner) {
        this.owner = owner;
    }

    public final void onCancel(DialogInterface dialog) {
        // The callback is read when the cancel fires; if none is set, the cancel is ignored.
        if (owner.callback != null) {
            owner.callback.onCancelled();
        }
    }
}
