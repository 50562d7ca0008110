/*
 * Forwards a context-menu item click to the editor's onTextContextMenuItem, using the item's id.
 * It returns whatever the editor reports as handled.
 */
package com.qualarix.xscript;

import android.view.MenuItem;

import com.qualarix.xscript.editor.XEditor;

public final class ContextMenuListener implements MenuItem.OnMenuItemClickListener {
	final XEditor editor;

	public ContextMenuListener(XEditor editor) {
		this.editor = editor;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		return this.editor.onTextContextMenuItem(item.getItemId());
	}
}
