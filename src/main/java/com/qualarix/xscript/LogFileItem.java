/*
 * Holds one log file for the log list, together with its display label and formatted size.
 */
package com.qualarix.xscript;

import java.io.File;

final class LogFileItem {

    File file;
    String name;
    String size;

    final LogListAdapter adapter;

    LogFileItem(LogListAdapter adapter) {
        this.adapter = adapter;
    }
}
