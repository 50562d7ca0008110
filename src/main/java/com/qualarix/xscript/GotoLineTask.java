package com.qualarix.xscript;

final class GotoLineTask implements Runnable {
    final ScriptEditor editor;

    GotoLineTask(ScriptEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void run() {
        // The go-to-line dialog; GotoLineListener moves the caret when OK is pressed.
        editor.editor.showGotoLineDialog();
    }
}
