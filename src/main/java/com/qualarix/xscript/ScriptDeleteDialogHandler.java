package com.qualarix.xscript;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;

/**
 * Handles the three buttons of a MaterialDialog about one script. Positive deletes the script file
 * if there is one, then dismisses both the owner and the dialog. Neutral shares the file through
 * FileSharer, and negative only closes the dialog.
 */
final class ScriptDeleteDialogHandler extends MaterialDialog.ButtonCallback {
    final ScriptListFragment owner;
    final ScriptInfo target;

    ScriptDeleteDialogHandler(ScriptListFragment owner, ScriptInfo target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        File scriptFile = target.scriptFile;
        if (scriptFile != null) {
            // The result of delete is not checked, so the owner and the dialog are dismissed
            // either way.
            scriptFile.delete();
        }

        owner.dismiss();
        dialog.dismiss();
    }

    @Override
    public final void onNeutral(MaterialDialog dialog) {
        super.onNeutral(dialog);

        FileSharer.shareFile(owner.appContext, target.scriptFile);
        dialog.dismiss();
    }

    @Override
    public final void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
        dialog.dismiss();
    }
}
