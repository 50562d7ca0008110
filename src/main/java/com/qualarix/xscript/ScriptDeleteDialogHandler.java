package com.qualarix.xscript;

import java.io.File;

/**
 * Dialog button handler for one script: positive deletes its file, neutral shares it, negative
 * only closes the dialog.
 */
final class ScriptDeleteDialogHandler extends DialogCallback {
    final ScriptListFragment owner;
    final ScriptInfo target;

    ScriptDeleteDialogHandler(ScriptListFragment owner, ScriptInfo target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onPositive(afp dialog) {
        super.onPositive(dialog);
        File scriptFile = target.scriptFile;
        // A null file is skipped, so the owner and dialog still close.
        if (scriptFile != null) {
            scriptFile.delete();
        }

        owner.dismiss();
        dialog.dismiss();
    }

    @Override
    public final void onNeutral(afp dialog) {
        super.onNeutral(dialog);

        FileSharer.shareFile(owner.appContext, target.scriptFile);
        dialog.dismiss();
    }

    @Override
    public final void onNegative(afp dialog) {
        super.onNegative(dialog);
        dialog.dismiss();
    }
}
