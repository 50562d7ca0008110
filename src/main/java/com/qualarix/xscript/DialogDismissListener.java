package com.qualarix.xscript;

import android.content.DialogInterface;

/**
 * Dialog button handler that only dismisses the dialog it was clicked in; the stored fragment is
 * not read here.
 */
final class DialogDismissListener implements DialogInterface.OnClickListener {
    final ScriptListFragment owner;

    DialogDismissListener(ScriptListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
