/*
 * Applies the size typed in the dialog to the editor, and to its line-number paint at 2 units
 * smaller, converted from dp. It then saves the size in the config store.
 */
package com.qualarix.xscript;

import android.content.DialogInterface;
import android.widget.EditText;

import com.qualarix.xscript.editor.XEditor;

public final class FontSizeConfirmListener implements DialogInterface.OnClickListener {
	final EditText input;
	final XEditor editor;

	public FontSizeConfirmListener(XEditor editor, EditText editText) {
		this.editor = editor;
		this.input = editText;
	}

	@Override
	public final void onClick(DialogInterface dialog, int button) {
		dialog.dismiss();
		XEditor.resetLineNumberWidth(this.editor);
		float textSize = this.editor.textSize;
		// An entry that cannot be parsed keeps the current size, which is then applied again and
		// saved unchanged.
		try {
			textSize = Float.parseFloat(this.input.getText().toString());
		}
		catch (Exception ex) {}
		this.editor.textSize = textSize;
		this.editor.lineNumberPaint.setTextSize(DensityUtil.dpToPx(this.editor.textSize - 2.0f));
		this.editor.setTextSize(this.editor.textSize);

		OnlineConfigManager manager = OnlineConfigManager.getInstance(this.editor.getContext());
		float savedSize = this.editor.textSize;
		ConfigStore store = manager.configStore;
		// The size is saved under editor_textSize only when the config store is available, and
		// each write is logged.
		if (store.isAvailable()) {
			XscriptLogger.reportLog(new StringBuilder("put '").append("editor_textSize").append("=").append(savedSize).append("' into ").append(store).toString());
			store.storage.put("editor_textSize", Float.valueOf(savedSize));
		}
	}
}
