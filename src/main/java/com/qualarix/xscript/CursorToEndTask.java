/*
 * Moves the caret of the ScriptEditor's text view past the last character, ignoring any exception.
 */
package com.qualarix.xscript;

final class CursorToEndTask implements Runnable {
    final ScriptEditor editor;

    CursorToEndTask(ScriptEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void run() {
        try {
            int len = editor.editor.getText().length();
            // Equal start and end give a bare caret, not a selection.
            editor.editor.setSelection(len, len);
        } catch (Exception e) {
        }
    }
}
