package com.qualarix.xscript;

import android.text.Editable;

import com.qualarix.xscript.editor.XEditor;

final class EditorStateListener implements EditorListener {
    final ScriptEditor editor;

    EditorStateListener(ScriptEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void onTextUpdated(XEditor view, Editable editable) {
        // Typing offers every API name that contains the word at the caret.
        editor.showCompletions(view.findMatchAt(editable.toString()), false);
    }

    @Override
    public final void onEditorUpdated(XEditor view) {
        // Undo and redo are only offered while their history holds something.
        editor.undoButton.setEnabled(view.undoStack.hasRecords());
        editor.redoButton.setEnabled(view.redoStack.hasRecords());
    }
}
