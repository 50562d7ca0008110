package com.qualarix.xscript;

import android.text.Editable;

import com.qualarix.xscript.editor.XEditor;

public interface EditorListener
{
	/**
	 * Called from afterTextChanged after every text change.
	 */
	void onTextUpdated(XEditor xEditor, Editable editable);

	/**
	 * Called when a new edit offset has been added.
	 */
	void onEditorUpdated(XEditor xEditor);
}
