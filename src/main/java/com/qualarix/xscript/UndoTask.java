/*
 * Undoes the latest recorded edit of the script editor's text when run, and moves that record onto
 * the redo stack so it can be redone later.
 */
package com.qualarix.xscript;

import android.text.Editable;
import android.text.Selection;

import com.qualarix.xscript.editor.XEditor;

final class UndoTask implements Runnable {
    final ScriptEditor editor;

    UndoTask(ScriptEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void run() {
        try {
            if (editor.editor.undoStack.hasRecords()) {
                XEditor xEditor = editor.editor;
                // Takes back the top undo record and moves it to the redo stack; failures are
                // ignored.
                EditRecord action = xEditor.undoStack.removeLast();
                if (action != null) {
                    Editable editable = xEditor.getText();
                    xEditor.skipNextRecord = true;
                    // The record's new text starts at position, so replacing that span with the
                    // old text reverses the edit. For example, position 4, newText "ab" and
                    // oldText "x" replace 4..6 with "x", and the cursor lands at 5.
                    editable.replace(action.position, action.position + action.newText.length(), action.oldText);
                    Selection.setSelection(editable, action.position + action.oldText.length());
                    xEditor.redoStack.addRecord(action);
                    xEditor.notifyChanged();
                }
            }
        } catch (Exception e) {
        }
    }
}
