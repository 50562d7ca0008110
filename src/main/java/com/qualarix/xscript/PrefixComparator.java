package com.qualarix.xscript;

import java.util.Comparator;

/**
 * Orders completions: names that start with the query come first, then by name.
 */
final class PrefixComparator implements Comparator<ApiInfo> {
    final ScriptEditor editor;
    final String query;

    PrefixComparator(ScriptEditor editor, String query) {
        this.editor = editor;
        this.query = query;
    }

    @Override
    public final int compare(ApiInfo a, ApiInfo b) {
        boolean aFirst = a.apiName.startsWith(query);
        boolean bFirst = b.apiName.startsWith(query);
        if (aFirst != bFirst) {
            return aFirst ? -1 : 1;
        }
        return a.apiName.compareTo(b.apiName);
    }
}
