/*
 * Lowers the size in the font dialog's input by one and shows it in the preview. It refuses to go
 * below 8.
 */
package com.qualarix.xscript;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qualarix.xscript.editor.XEditor;

public final class FontSizeDecListener implements View.OnClickListener {
	final EditText input;
	final TextView preview;
	final XEditor editor;

	public FontSizeDecListener(XEditor editor, EditText editText, TextView textView) {
		this.editor = editor;
		this.input = editText;
		this.preview = textView;
	}

	@Override
	public final void onClick(View view) {
		float textSize = this.editor.textSize;
		try {
			textSize = Float.parseFloat(this.input.getText().toString()) - 1.0f;
			// From 8.5 the result 7.5 is rejected and nothing changes. From 9 the input becomes
			// 8.0.
			if (textSize < 8.0f) {
				return;
			}
		}
		catch (Exception ex) {
			this.input.setText(String.valueOf(textSize));
			this.preview.setTextSize(textSize);
			return;
		}
		this.input.setText(String.valueOf(textSize));
		this.preview.setTextSize(textSize);
	}
}
