/*
 * Runs ScriptEditor.searchForward when posted, with no exception handling of its own.
 */
package com.qualarix.xscript;

final class FindNextTask implements Runnable {
    final ScriptEditor editor;

    FindNextTask(ScriptEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void run() {
        editor.searchForward();
    }
}
