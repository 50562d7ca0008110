/*
 * Tag object that keeps a search row's label for reuse.
 */
package com.qualarix.xscript;

import android.widget.TextView;

final class SearchResultHolder {
	TextView label;
	final SearchResultAdapter owner;

	SearchResultHolder(SearchResultAdapter adapter) {
		this.owner = adapter;
	}
}
