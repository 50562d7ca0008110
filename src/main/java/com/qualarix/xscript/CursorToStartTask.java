/*
 * Collapses the ScriptEditor view's selection to offset 0, putting the caret before the first
 * character; exceptions are ignored.
 */
package com.qualarix.xscript;

final class CursorToStartTask implements Runnable {
    final ScriptEditor editor;

    CursorToStartTask(ScriptEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void run() {
        try {
            editor.editor.setSelection(0, 0);
        } catch (Exception e) {
        }
    }
}
