package com.qualarix.xscript;

import java.io.FilenameFilter;
import java.util.Locale;

/**
 * The script list's filters, made once and shared, and the name test they use.
 */
public final class FileFilters {

    /** A folder name the list hides. */
    public static String lastName;
    public static FilenameFilter apkFilter;
    public static FilenameFilter soFilter;
    public static FilenameFilter scriptFilter;
    public static FilenameFilter jarFilter;

    /** True when name ends with ext, case ignored, and is not hidden (no leading dot). */
    public static boolean endsWithVisible(String name, String ext) {
        return name != null && !name.startsWith(".")
                && name.toLowerCase(Locale.US).endsWith(ext.toLowerCase(Locale.US));
    }
}
