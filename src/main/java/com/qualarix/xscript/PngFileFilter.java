/*
 * Accepts a name when FileFilters.endsWithVisible approves it with the .png suffix; dir is
 * ignored.
 */
package com.qualarix.xscript;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 文件过滤
 */
public final class PngFileFilter implements FilenameFilter {
    @Override
    public final boolean accept(File dir, String name) {
        return FileFilters.endsWithVisible(name, ".png");
    }
}
