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
    public static String getFileName(String s) {
        if (s == null) {
            return null;
        }
        int i = -1;
        if (s == null) {
            i = -1;
        } else {
            i = s.lastIndexOf('.');
            int j = -1;
            if (s == null) {
                j = -1;
            } else {
                // Both separators count on every platform, so a dot in a directory is ignored:
                // "dir.v2/file" gives "" while "x/y.tar.gz" gives "gz".
                j = Math.max(
                        s.lastIndexOf('/'),
                        s.lastIndexOf('\\'));
            }
            if (j > i) {
                i = -1;
            }
        }
        return i == -1 ? "" : s.substring(i + 1);
    }
}
