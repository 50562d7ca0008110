package com.qualarix.xscript;

final class ToggleKeyboardTask implements Runnable {
    final ScriptEditor editor;
    static boolean softInputShown = false;

    ToggleKeyboardTask(ScriptEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void run() {
        // Each press shows the soft keyboard if it was hidden and hides it if it was shown.
        softInputShown = !softInputShown;
        editor.editor.setSoftInputVisible(softInputShown);
    }
}
