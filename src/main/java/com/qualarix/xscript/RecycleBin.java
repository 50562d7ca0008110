package com.qualarix.xscript;

import android.util.SparseArray;
import android.view.View;

/**
 * Holds the page views a {@link RecyclingPagerAdapter} keeps for reuse.
 */
public final class RecycleBin {
        /**
         * Scrap views used while there is a single view type.
         */
        SparseArray<View> activeViews;

        /**
         * Views waiting to be moved into the scrap arrays.
         */
        View[] scrapViews = new View[0];

        /**
         * View type of each entry in scrapViews, or -1 once it has been moved.
         */
        int[] scrapPositions = new int[0];

        /**
         * Scrap views, one array per view type.
         */
        SparseArray<View>[] scrapViewsByType;

        /**
         * Number of view types.
         */
        int viewTypeCount;

        /**
         * Finds a view from a SparseArray that matches the specified position, or returns any view in
         * the array if none is found. Returns null if the specified array is empty.
         *
         * @param scrapViews The scrap views to recycle.
         * @return Returns a view previously used for the specified position, or any view, or null.
         */
        static View findScrapView(SparseArray<View> scrapViews, int position) {
            // An exact key match is removed and returned; otherwise the highest key goes, since
            // SparseArray keeps keys sorted. Each call on a non-empty array takes exactly one view
            // out, so no view is handed out twice.
            final int size = scrapViews.size();
            if (size > 0) {
                // See if we still have a view for this position.
                for (int i = 0; i < size; i++) {
                    final int fromPosition = scrapViews.keyAt(i);
                    final View view = scrapViews.get(fromPosition);
                    if (fromPosition == position) {
                        scrapViews.remove(fromPosition);
                        return view;
                    }
                }
                // Reuse the last one.
                final int index = size - 1;
                final View last = scrapViews.valueAt(index);
                scrapViews.remove(scrapViews.keyAt(index));
                return last;
            }
            return null;
        }
    }
