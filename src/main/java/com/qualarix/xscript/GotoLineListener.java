/*
 * Moves the caret to the start of the line number typed in the dialog. If the input is empty, the
 * number comes from the input's hint instead.
 */
package com.qualarix.xscript;

import android.content.DialogInterface;
import android.text.Selection;
import android.widget.EditText;

import com.qualarix.xscript.editor.XEditor;

public final class GotoLineListener implements DialogInterface.OnClickListener {
	final EditText input;
	final XEditor editor;

	public GotoLineListener(XEditor editor, EditText editText) {
		this.editor = editor;
		this.input = editText;
	}

	@Override
	public final void onClick(DialogInterface dialog, int button) {
		try {
			final CharSequence number = this.input.getText();
			int lineNumber = ((number.length() > 0) ?
									Integer.valueOf(number.toString()) :
									Integer.valueOf(this.input.getHint().toString().replace("\u884c", ""))) - 1;
			final XEditor ed = this.editor;
			int lineFound = 0;
			if (lineNumber <= 0) {
				Selection.setSelection(ed.editable, 0);
			}
			else {
				final int sourceLength = ed.editable.length();
				for (int i = 0; i < sourceLength; ++i) {
					if (ed.editable.charAt(i) == '\n') {
						if (++lineFound == lineNumber) {
							Selection.setSelection(ed.editable, i + 1, i + 1);
							return;
						}
					}
				}
				// A number past the last line puts the caret at the end of the text. An entry that
				// is not a number throws, and the selection stays as it was.
				Selection.setSelection(ed.editable, sourceLength);
			}
		}
		catch (Exception e) {}
	}
}
