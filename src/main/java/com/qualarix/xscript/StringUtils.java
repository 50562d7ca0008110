package com.qualarix.xscript;

public final class StringUtils {

    /**
     * Returns true only for null or a zero-length string.
     */
    public static boolean isBlank(String str) {
        if (str != null && str.length() != 0) {
            return false;
        }

        // Reached only for null or empty input, so trim never changes the result.
        return str == null || str.trim().length() == 0;
    }
}
