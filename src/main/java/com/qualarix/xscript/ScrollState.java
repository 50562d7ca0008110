/*
 * Holds two files, a scroll position and a list scroll listener, shared through AppState.
 */
package com.qualarix.xscript;

import android.widget.AbsListView;

import java.io.File;

public final class ScrollState {
    File primaryFile;
    File backupFile;
    public int scrollPosition;
    AbsListView.OnScrollListener scrollListener;
}
