/*
 * Raises the size in the font dialog's input by one, with no upper limit, and shows it in the
 * preview.
 */
package com.qualarix.xscript;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qualarix.xscript.editor.XEditor;

public final class FontSizeIncListener implements View.OnClickListener {
	final EditText input;
	final TextView preview;
	final XEditor editor;

	public FontSizeIncListener(XEditor editor, EditText editText, TextView textView) {
		this.editor = editor;
		this.input = editText;
		this.preview = textView;
	}

	@Override
	public final void onClick(View view) {
		float textSize = this.editor.textSize;
		try {
			textSize = Float.parseFloat(this.input.getText().toString()) + 1.0f;
		}
		catch (Exception ex) {}
		this.input.setText(String.valueOf(textSize));
		this.preview.setTextSize(textSize);
	}
}
