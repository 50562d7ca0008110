/*
 * Negative button of the uninstall confirmation: it only closes the dialog and leaves the script
 * and the page unchanged.
 */
package com.qualarix.xscript;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final ScriptDetailFragment owner;

    DismissDialogListener(ScriptDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
