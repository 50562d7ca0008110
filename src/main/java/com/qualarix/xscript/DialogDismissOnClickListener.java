package com.qualarix.xscript;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * View click handler that dismisses one given MaterialDialog. Any exception thrown by dismiss is
 * logged rather than passed on to the click dispatch.
 */
final class DialogDismissOnClickListener implements View.OnClickListener {
    final ScriptListFragment owner;
    final MaterialDialog dialog;

    DialogDismissOnClickListener(ScriptListFragment owner, MaterialDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            XscriptLogger.logError(e);
        }
    }
}
