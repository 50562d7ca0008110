package com.qualarix.xscript;

import java.util.Date;

/**
 * Cached release list of one script: the JSON text as fetched, keyed by the script's absolute path
 * and stamped with the time it was saved.
 */
public final class ScriptHistoryItem {
    String path;
    Date timestamp;
    String content;

    public ScriptHistoryItem(String path, Date timestamp, String content) {
        this.path = path;
        this.timestamp = timestamp;
        this.content = content;
    }
}
