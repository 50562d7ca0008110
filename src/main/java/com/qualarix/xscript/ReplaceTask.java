/*
 * Replaces one match. With a non-empty query and at least one stored range, the first range in
 * searcher.matches is replaced by the replacement text in the view of state.editor, then all
 * ranges are cleared; errors are logged.
 */
package com.qualarix.xscript;

import android.text.Editable;

import com.qualarix.xscript.editor.XEditor;

final class ReplaceTask implements Runnable {
    final ScriptEditor editor;

    ReplaceTask(ScriptEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void run() {
        try {
            String query = editor.searchInput.getText().toString();
            String replacement = editor.replaceInput.getText().toString();
            if (!"".equals(query)) {
                FindState state = editor.searcher;
                if (state.matches.size() != 0) {
                    int[] range = state.matches.get(0);
                    XEditor xEditor = state.editor.editor;
                    Editable text = xEditor.getText();
                    // range[0] and range[1] are start and end, so [5, 8] replaces three
                    // characters.
                    text.replace(range[0], range[1], replacement);
                    state.matches.clear();
                }
            }
        } catch (Exception e) {
            XscriptLogger.logError(e);
        }
    }
}
