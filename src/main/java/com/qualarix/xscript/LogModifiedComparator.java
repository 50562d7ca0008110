/*
 * Orders log items by file modification time, newest first. For example, times 200 and 100 return
 * -1, so the 200 item sorts ahead; equal times return 0.
 */
package com.qualarix.xscript;

import java.util.Comparator;

final class LogModifiedComparator implements Comparator {

    final LogListAdapter adapter;

    LogModifiedComparator(LogListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(Object first, Object second) {
        LogFileItem item1 = (LogFileItem) first;
        LogFileItem item2 = (LogFileItem) second;
        long m1 = item1.file.lastModified();
        long m2 = item2.file.lastModified();
        if (m1 < m2) {
            return 1;
        }
        if (m1 > m2) {
            return -1;
        }
        return 0;
    }
}
