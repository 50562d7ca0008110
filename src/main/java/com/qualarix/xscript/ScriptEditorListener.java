/*
 * Forwards editor-updated callbacks to the ScriptEditor's pendingSuggestion when one is set, and
 * ignores text updates.
 */
package com.qualarix.xscript;

import android.text.Editable;

import com.qualarix.xscript.editor.XEditor;

final class ScriptEditorListener implements EditorListener {
    final ScriptEditor editor;

    ScriptEditorListener(ScriptEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void onEditorUpdated(XEditor view) {
        // With no pending suggestion, the update is dropped.
        if (editor.pendingSuggestion != null) {
            editor.pendingSuggestion.onEditorUpdated(view);
        }
    }

    @Override
    public final void onTextUpdated(XEditor view, Editable editable) {
    }
}
