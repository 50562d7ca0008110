package com.qualarix.xscript;

import android.view.MenuItem;

import com.qualarix.xscript.editor.XEditor;

public final class ContextMenuListener implements MenuItem.OnMenuItemClickListener {
	final XEditor editor;

	private ContextMenuListener(XEditor editor) {
		this.editor = editor;
	}

	/**
	 * The byte parameter only separates this public constructor from the private one.
	 */
	public ContextMenuListener(XEditor editor, byte b) {
		this(editor);
	}

	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		// Hands the item id to the editor's own context-menu handling and returns its result.
		return this.editor.onTextContextMenuItem(item.getItemId());
	}
}
