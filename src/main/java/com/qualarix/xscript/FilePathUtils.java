package com.qualarix.xscript;

import java.io.File;

public final class FilePathUtils {

    public static final String dot = Character.toString('.');
    private static final char separatorChar = File.separatorChar;
    /**
     * Set once in the static block to whichever of '/' and '\\' the platform does not use.
     */
    private static char otherSeparatorChar;

    static {
        if (separatorChar == '\\') {
            otherSeparatorChar = '/';
        } else {
            otherSeparatorChar = '\\';
        }
    }

    /**
     * Returns the text after the last dot of the file name (the extension),
     * an empty string if the name has no dot, or null for a null path.
     */
    public static String getExtension(String path) {
        if (path == null) {
            return null;
        }
        int dotIndex = -1;
        if (path == null) {
            dotIndex = -1;
        } else {
            dotIndex = path.lastIndexOf('.');
            int separatorIndex = -1;
            if (path == null) {
                separatorIndex = -1;
            } else {
                // Both separators count on every platform, so a dot in a directory is ignored:
                // "dir.v2/file" gives "" while "x/y.tar.gz" gives "gz".
                separatorIndex = Math.max(
                        path.lastIndexOf('/'),
                        path.lastIndexOf('\\'));
            }
            if (separatorIndex > dotIndex) {
                dotIndex = -1;
            }
        }
        return dotIndex == -1 ? "" : path.substring(dotIndex + 1);
    }
}
