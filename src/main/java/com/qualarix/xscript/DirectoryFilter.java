/*
 * Accepts only entries of dir that are directories, rejecting names that start with a dot or equal
 * FileFilters.lastName; any exception during the checks rejects the entry.
 */
package com.qualarix.xscript;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 文件过滤
 */
public final class DirectoryFilter implements FilenameFilter {
    @Override
    public final boolean accept(File dir, String name) {
        try {
            // The name is read back through File.getName, so a name containing separators is
            // judged by its last segment only.
            File file = new File(dir + File.separator + name);
            String fileName = file.getName();
            if (fileName.startsWith(".")) {
                return false;
            }

            if (fileName.equals(FileFilters.lastName)) {
                return false;
            }

            if (file.isDirectory()) {
                return true;
            }
        }
        catch (Exception ex) {
            // ignored
        }
        return false;
    }
}
