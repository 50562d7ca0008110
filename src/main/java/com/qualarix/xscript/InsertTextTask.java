/*
 * Inserts a string into the script editor, replacing the selected text if there is any.
 */
package com.qualarix.xscript;

import android.text.Editable;

import com.qualarix.xscript.editor.XEditor;

final class InsertTextTask implements Runnable {
    final ScriptEditor editor;
    final String text;

    InsertTextTask(ScriptEditor editor, String text) {
        this.editor = editor;
        this.text = text;
    }

    @Override
    public final void run() {
        try {
            // Replaces the selection, or inserts at the caret, and leaves the caret after the text.
            XEditor xEditor = editor.editor;
            Editable editable = xEditor.getText();
            // min and max put the two ends in order, since the anchor may lie after the caret, and
            // max(0, …) keeps -1 in range. Example: ends 10 and 4 replace 4..10, and the caret
            // goes to 4 plus the text length.
            int start = Math.max(0, Math.min(xEditor.getSelectionStart(), xEditor.getSelectionEnd()));
            int end = Math.max(0, Math.max(xEditor.getSelectionStart(), xEditor.getSelectionEnd()));
            editable.replace(start, end, text);
            xEditor.setSelection(start + text.length());
        } catch (Exception e) {
        }
    }
}
