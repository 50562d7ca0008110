/*
 * Lets a ViewPager reuse page views. destroyItem detaches a page view and parks it in the
 * RecycleBin keyed by its position. instantiateItem asks the bin for the view last used at that
 * position, or else any parked view, and passes it to newView, which returns the view to attach.
 * The bin is set up with one view type, so activeViews and scrapViewsByType[0] are the same
 * SparseArray. notifyDataSetChanged moves pending scrap into those arrays, trims them and then
 * notifies the pager.
 */
package com.qualarix.xscript;

import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter that keeps the views of destroyed pages and hands them back
 * for reuse through {@link #newView(int, View)}.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {
    private final RecycleBin recycleBin;

    /**
     * Returns the view to be shown for the specified page position.
     *
     * @param position The position of the child to return.
     * @param reusableView The old view to reuse, or null.
     * @return Returns the view that represents the data in the specified position.
     */
    public abstract View newView(int position, View reusableView);

    public RecyclingPagerAdapter() {
        this(new RecycleBin());
    }

    private RecyclingPagerAdapter(RecycleBin recycleBin) {
        this.recycleBin = recycleBin;

        // A single view type: one scrap array, which is also the active one.
        final int typeCount = 1;
        // With typeCount 1 the count-1 branches in instantiateItem and destroyItem are the ones
        // taken while the bin stays as built.
        final SparseArray<View>[] array = new SparseArray[typeCount];
        for (int i = 0; i < typeCount; i++) {
            array[i] = new SparseArray<View>();
        }
        recycleBin.viewTypeCount = typeCount;
        recycleBin.activeViews = array[0];
        recycleBin.scrapViewsByType = array;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        final RecycleBin recycleBin = this.recycleBin;
        final View view;
        if (recycleBin.viewTypeCount == 1) {
            // Example: parked keys {2, 5}; position 5 gets its own view back, while position 3
            // gets the one under key 5, the last in key order.
            view = RecycleBin.findScrapView(recycleBin.activeViews, position);
        } else if (recycleBin.scrapViewsByType.length > 0) {
            view = RecycleBin.findScrapView(recycleBin.scrapViewsByType[0], position);
        } else {
            view = null;
        }

        // The returned view is added whatever it is, so it must have no parent; parked views
        // qualify because destroyItem removed them.
        final View newView = newView(position, view);
        container.addView(newView);

        return newView;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        final View view = (View) object;
        // Detaching first lets the view be added to a container again when it is reused.
        container.removeView(view);

        final RecycleBin recycleBin = this.recycleBin;
        if (recycleBin.viewTypeCount == 1) {
            recycleBin.activeViews.put(position, view);
        } else {
            recycleBin.scrapViewsByType[0].put(position, view);
        }

        // setAccessibilityDelegate exists from API 14, and clearing it stops a reused view
        // carrying its old page's delegate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            view.setAccessibilityDelegate(null);
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final void notifyDataSetChanged() {
        final RecycleBin recycleBin = this.recycleBin;
        final View[] scrap = recycleBin.scrapViews;
        final int[] positions = recycleBin.scrapPositions;
        final boolean multipleTypes = recycleBin.viewTypeCount > 1;

        SparseArray<View> active = recycleBin.activeViews;
        // scrapViews starts as an empty array, so with the bin as built this loop does nothing.
        // Otherwise each slot is emptied and marked -1 before the view is reinserted under key i.
        for (int i = scrap.length - 1; i >= 0; i--) {
            final View victim = scrap[i];
            if (victim != null) {
                final int position = positions[i];
                scrap[i] = null;
                positions[i] = -1;

                if (position >= 0) {
                    if (multipleTypes) {
                        // With several types the stored value indexes scrapViewsByType, so it must
                        // be below viewTypeCount.
                        active = recycleBin.scrapViewsByType[position];
                    }
                    active.put(i, victim);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        victim.setAccessibilityDelegate(null);
                    }
                }
            }
        }

        // Trim any excess.
        final int bound = recycleBin.scrapViews.length;
        final int limit = recycleBin.viewTypeCount;
        for (int j = 0; j < limit; j++) {
            final SparseArray<View> array = recycleBin.scrapViewsByType[j];
            final int size = array.size();
            // bound is scrapViews.length, 0 as built. Example: 3 parked views gives amount 3, so
            // keys at indices 2, 1 and 0 are removed and the array is emptied; a negative amount
            // skips the loop.
            final int amount = size - bound;
            final int target = size - 1;
            for (int i = 0; i < amount; i++) {
                array.remove(array.keyAt(target - i));
            }
        }

        // The pager is notified only after the bin has been updated.
        super.notifyDataSetChanged();
    }
}
