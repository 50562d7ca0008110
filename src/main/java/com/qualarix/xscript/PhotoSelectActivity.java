/*
 * Holds the photo picker's shared state: the bucket and photo lists, the filter used while
 * loading, the photo and bucket adapters, and the empty, done, preview and bucket views, plus the
 * load-finished and selection hooks.
 */
package com.qualarix.xscript;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * Photo picker screen: only the state that AlbumLoadThread and PhotoSelectHandler use.
 */
public class PhotoSelectActivity extends Activity {
    final List<ScriptNode> bucketList = new ArrayList<>();
    final List<ScriptEntry> photoList = new ArrayList<>();
    FileFilter loadFilter;
    BaseAdapter photoAdapter;
    BaseAdapter bucketAdapter;
    TextView emptyView;
    View doneButton;
    View previewButton;
    View bucketButton;

    void onLoadFinished() { }

    void updateSelection() { }

    static void access$3200(PhotoSelectActivity activity, ScriptEntry entry) { }
}
