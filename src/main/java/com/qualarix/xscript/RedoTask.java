/*
 * Reapplies the last undone edit. It pops the newest record from the XEditor's redoStack, swaps
 * oldText at its position for newText, puts the caret after the new text, pushes the record on
 * undoStack and calls notifyChanged; exceptions are swallowed.
 */
package com.qualarix.xscript;

import android.text.Editable;
import android.text.Selection;

import com.qualarix.xscript.editor.XEditor;

final class RedoTask implements Runnable {
    final ScriptEditor editor;

    RedoTask(ScriptEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void run() {
        try {
            if (editor.editor.redoStack.hasRecords()) {
                XEditor xEditor = editor.editor;
                EditRecord action = xEditor.redoStack.removeLast();
                if (action != null) {
                    Editable editable = xEditor.getText();
                    xEditor.skipNextRecord = true;
                    // Example: position 4, oldText "ab" and newText "xyz" replace 4..6 with xyz
                    // and leave the caret at 7.
                    editable.replace(action.position, action.position + action.oldText.length(), action.newText);
                    Selection.setSelection(editable, action.position + action.newText.length());
                    xEditor.undoStack.addRecord(action);
                    xEditor.notifyChanged();
                }
            }
        } catch (Exception e) {
        }
    }
}
