/*
 * A dialog button handler that dismisses the dialog, whichever button was pressed.
 */
package com.qualarix.xscript;

import android.content.DialogInterface;

import com.qualarix.xscript.editor.XEditor;

public final class DismissListener implements DialogInterface.OnClickListener {
	final XEditor editor;

	public DismissListener(XEditor editor) {
		this.editor = editor;
	}

	@Override
	public final void onClick(DialogInterface dialog, int button) {
		dialog.dismiss();
	}
}
