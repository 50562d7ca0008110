/*
 * Requests a new layout of the list view when run, so a relayout can be posted for later instead
 * of requested at once.
 */
package com.qualarix.xscript;

import com.qualarix.xscript.widget.HorizontalListView;

public final class HorizontalLayoutRunnable implements Runnable {
    final HorizontalListView listView;

    public HorizontalLayoutRunnable(HorizontalListView horizontalListView) {
        this.listView = horizontalListView;
    }

    @Override
    public final void run() {
        this.listView.requestLayout();
    }
}
