/*
 * Pairs an ApiInfo entry with the query in force when it was fetched.
 */
package com.qualarix.xscript;

public final class SearchResultItem {
	public ApiInfo api;
	public EditorMetrics highlightQuery;
}
