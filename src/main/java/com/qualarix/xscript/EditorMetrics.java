package com.qualarix.xscript;

import com.qualarix.xscript.editor.XEditor;

/**
 * The word found at the caret: its text, its start and end offsets, and where the completion
 * popup goes (below the word, or above it at lineAboveY).
 */
public final class EditorMetrics {
	public int wordStart;
	public int wordEnd;
	public String word;
	public float lineAboveY;
	public float offsetX;
	public float offsetY;
	final XEditor editor;

	public EditorMetrics(XEditor editor) {
		this.editor = editor;
	}
}
