package com.qualarix.xscript;

import com.qualarix.xscript.editor.XEditor;

/**
 * Mutable holder of values tied to one editor, with no behaviour of its own.
 */
public final class EditorMetrics {
	public int lineNumber;
	public int column;
	public String text;
	public float scale;
	public float offsetX;
	public float offsetY;
	final XEditor editor;

	public EditorMetrics(XEditor editor) {
		this.editor = editor;
	}
}
