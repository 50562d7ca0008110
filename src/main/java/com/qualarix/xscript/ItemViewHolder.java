package com.qualarix.xscript;

import android.support.v7.widget.AppCompatImageView;
import android.widget.TextView;

/**
 * Holds the icon and title views of one option row, together with the OptionAdapter passed in.
 */
public final class ItemViewHolder {
    final OptionAdapter adapter;
    AppCompatImageView icon;
    TextView title;

    public ItemViewHolder(OptionAdapter adapter) {
        this.adapter = adapter;
    }
}
