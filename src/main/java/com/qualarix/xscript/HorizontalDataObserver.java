/*
 * Keeps a horizontal list view in step with its adapter. A change marks the data as changed, while
 * an invalidation resets the list instead. Both stop any scroll, release the pressed child and
 * request a redraw and a relayout.
 */
package com.qualarix.xscript;

import android.database.DataSetObserver;

import com.qualarix.xscript.widget.HorizontalListView;

public final class HorizontalDataObserver extends DataSetObserver {
    final HorizontalListView listView;

    public HorizontalDataObserver(HorizontalListView horizontalListView) {
        this.listView = horizontalListView;
    }

    @Override
    public final void onChanged() {
        HorizontalListView.markDataChanged(listView);
        HorizontalListView.resetScrolling(listView);
        HorizontalListView.releasePressedChild(listView);
        listView.invalidate();
        listView.requestLayout();
    }

    /**
     * Calls reset where onChanged calls markDataChanged, and does so after the scroll and pressed
     * state are cleared.
     */
    public final void onInvalidated() {
        HorizontalListView.resetScrolling(listView);
        HorizontalListView.releasePressedChild(listView);
        HorizontalListView.reset(listView);
        listView.invalidate();
        listView.requestLayout();
    }
}
