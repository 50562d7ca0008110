/*
 * One edit: the offset where it happened, the text it replaced and the text it inserted.
 */
package com.qualarix.xscript;

public final class EditRecord {
	public int position;
	public CharSequence newText;
	public CharSequence oldText;
}
