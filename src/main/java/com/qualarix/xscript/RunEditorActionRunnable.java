package com.qualarix.xscript;

final class RunEditorActionRunnable implements Runnable {
    final ScriptEditor editor;

    RunEditorActionRunnable(ScriptEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void run() {
        // The go-to-line dialog; GotoLineListener moves the caret when OK is pressed.
        editor.editor.showGotoLineDialog();
    }
}
