/*
 * Handles clicks on a ScriptEditor dialog. The negative button saves the file and then finishes
 * the editor, the positive button finishes without saving, and any other button does nothing.
 */
package com.qualarix.xscript;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {
    final ScriptEditor editor;

    ExitDialogListener(ScriptEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE: {
                editor.saveFile();
                editor.finish();
                return;
            }
            case DialogInterface.BUTTON_POSITIVE: {
                editor.finish();
                return;
            }
            default:
        }
    }
}
