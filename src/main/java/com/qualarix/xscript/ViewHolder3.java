package com.qualarix.xscript;

import android.widget.TextView;

/**
 * Per-row cache of the result label, stored as the row view's tag.
 */
final class ViewHolder3 {
	TextView label;
	final SearchResultAdapter owner;

	ViewHolder3(SearchResultAdapter adapter) {
		this.owner = adapter;
	}
}
