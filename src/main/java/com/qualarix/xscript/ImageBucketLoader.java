package com.qualarix.xscript;

import android.content.Context;

import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the image buckets of the photo picker; no image source is wired in, so the list is empty.
 */
final class ImageBucketLoader {
    static List<ScriptNode> loadImageBuckets(Context context, FileFilter filter) {
        return new ArrayList<>();
    }
}
