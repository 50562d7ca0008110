/*
 * Accepts file names that start with 'xlog_' and contain the keyword anywhere, comparing
 * case-sensitively.
 */
package com.qualarix.xscript;

import java.io.File;
import java.io.FilenameFilter;

final class LogNameFilter implements FilenameFilter {

    final LogListAdapter adapter;

    final String keyword;

    LogNameFilter(LogListAdapter adapter, String keyword) {
        this.adapter = adapter;
        this.keyword = keyword;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.startsWith("xlog_") && name.contains(keyword);
    }
}
