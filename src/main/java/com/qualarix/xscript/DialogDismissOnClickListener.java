package com.qualarix.xscript;

import android.view.View;

final class DialogDismissOnClickListener implements View.OnClickListener {
    final ScriptListFragment owner;
    final afp dialog;

    DialogDismissOnClickListener(ScriptListFragment owner, afp dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Any exception from dismissing is logged here and never leaves the click handler.
        try {
            dialog.dismiss();
        } catch (Exception e) {
            XscriptLogger.logError(e);
        }
    }
}
