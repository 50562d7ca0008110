package com.qualarix.xscript;

final class EditorRefreshTask implements Runnable {
    final ScriptEditor editor;

    EditorRefreshTask(ScriptEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void run() {
        // Wraps searchForward so it can be passed as a Runnable.
        editor.searchForward();
    }
}
