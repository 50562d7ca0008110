/*
 * Caches one log row's views and the file it shows. The delete button is taken from the swipe
 * layout's menu view, so the menu must be added before this holder is built.
 */
package com.qualarix.xscript;

import android.view.View;
import android.widget.TextView;

import java.io.File;

final class LogViewHolder {

    ItemSwipeLayout itemView;
    TextView nameView;
    TextView sizeView;
    File file;
    View deleteButton;

    final LogListAdapter adapter;

    public LogViewHolder(LogListAdapter adapter, ItemSwipeLayout itemView) {
        this.adapter = adapter;

        this.itemView = itemView;
        this.nameView = itemView.findViewById(R.id.tv_log_name);
        this.sizeView = itemView.findViewById(R.id.tv_log_size);

        this.deleteButton = itemView.getMenuView();
    }
}
