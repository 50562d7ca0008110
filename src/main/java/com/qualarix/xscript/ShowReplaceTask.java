/*
 * Shows the editor's replace bar, hides the view given at construction and moves focus to the
 * replacement field; exceptions are ignored.
 */
package com.qualarix.xscript;

import android.view.View;

final class ShowReplaceTask implements Runnable {
    final ScriptEditor editor;
    final View view;

    ShowReplaceTask(ScriptEditor editor, View view) {
        this.editor = editor;
        this.view = view;
    }

    @Override
    public final void run() {
        try {
            editor.replaceBar.setVisibility(View.VISIBLE);
            view.setVisibility(View.GONE);
            editor.replaceInput.requestFocus();
        } catch (Exception e) {
        }
    }
}
