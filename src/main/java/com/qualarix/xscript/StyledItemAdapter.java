/*
 * Feeds an array of StyledItem to a list view, showing one TextView row per entry with 4 dp
 * padding. getView reuses a TextView passed back to it and restyles it. refreshItemView finds the
 * on-screen row for a position and runs getView on it directly, so one entry can change without a
 * full data-set refresh.
 */
package com.qualarix.xscript;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Adapter of a script's drop-down list. Each entry is a TextView with the item's text, colour and
 * visibility.
 */
public class StyledItemAdapter extends BaseAdapter {

    final Context context;
    /**
     * The array starts empty, so getCount is 0 until items are assigned.
     */
    public StyledItem[] items = new StyledItem[0];

    public StyledItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        // A position out of range gives null instead of throwing.
        return position >= 0 && position < items.length ? items[position] : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = DensityUtil.dpToPx(4);
        textView.setPadding(padding, padding, padding, padding);
        StyledItem item = items[position];
        textView.setText(item.text);
        textView.setTextColor(item.textColor);
        // The value is used directly as a View visibility, so it should be VISIBLE, INVISIBLE or
        // GONE.
        textView.setVisibility(item.visibility);
        return textView;
    }

    /**
     * Redraws the row of one item, when the list shows it.
     */
    public void refreshItemView(AdapterView<?> parent, int position) {
        // Child indexes count only visible rows: with the first visible position at 10, position
        // 12 is child 2. A row off screen gives null and is skipped.
        View view = parent.getChildAt(position - parent.getFirstVisiblePosition());
        if (view != null) {
            getView(position, view, parent);
        }
    }
}
