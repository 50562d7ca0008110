/*
 * Turns text changes into undo records and tracks where edits happen. beforeTextChanged captures
 * the replaced text in pending. onTextChanged adds the inserted text, pushes the record onto the
 * undo stack and clears redo. It may also append the change start to the edit offset list. Nothing
 * runs while ScriptEditor.showEditorFlag is set.
 */
package com.qualarix.xscript;

import android.text.Editable;
import android.text.TextWatcher;

import com.qualarix.xscript.editor.XEditor;

/**
 * Builds undo records from paired beforeTextChanged and onTextChanged calls, and keeps the
 * edit offset list.
 */
public final class EditorTextWatcher implements TextWatcher {
	final XEditor editor;
	/**
	 * Started in beforeTextChanged and reset to null by onTextChanged once it has been used.
	 */
	EditRecord pending;

	public EditorTextWatcher(XEditor editor) {
		this.editor = editor;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		if (editor.listener != null) {
			editor.listener.onTextUpdated(editor, editable);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		if (!ScriptEditor.showEditorFlag) {
			// An edit flagged by skipNextRecord is not recorded; the flag is cleared
			// instead.
			if (editor.skipNextRecord) {
				editor.skipNextRecord = false;
			}
			else if (count < 524288) {
				this.pending = new EditRecord();
				this.pending.position = start;
				this.pending.oldText = s.subSequence(start, start + count);
			}
			else {
				editor.undoStack.clear();
				editor.redoStack.clear();
				this.pending = null;
			}
		}
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		if (!ScriptEditor.showEditorFlag) {
			editor.highlighter.resetIfStale();
			if (this.pending != null) {
				if (count < 524288) {
					this.pending.newText = s.subSequence(start, start + count);
					// A record is kept only if it starts where it began, changed something, and
					// its old and new text differ. Retyping the same text therefore leaves no undo
					// step.
					if (start == this.pending.position && (this.pending.oldText.length() > 0 || this.pending.newText.length() > 0) && !XEditor.contentEquals(this.pending.newText, this.pending.oldText)) {
						editor.undoStack.addRecord(this.pending);
						editor.redoStack.clear();
					}
					editor.notifyChanged();
				}
				else {
					editor.undoStack.clear();
					editor.redoStack.clear();
				}
				this.pending = null;
			}
			final int offsetCount = XEditor.getEditOffsets(editor).size();
			int lastOffset = 0;
			if (offsetCount != 0) {
				lastOffset = XEditor.getEditOffsets(editor).get(offsetCount - 1);
			}
			// An offset is stored only when the edit is more than 20 characters from the last
			// stored one. With 100 stored, an edit at 115 adds nothing and one at 121 is appended.
			if (Math.abs(start - lastOffset) > 20) {
				XEditor.getEditOffsets(editor).add(start);
				XEditor.setLastEditIndex(editor, XEditor.getEditOffsets(editor).size() - 1);
				if (editor.listener != null) {
					editor.listener.onEditorUpdated(editor);
				}
			}
		}
	}
}
