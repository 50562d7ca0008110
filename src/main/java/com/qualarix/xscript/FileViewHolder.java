/*
 * Caches the views of one file row, found once by id inside its ItemSwipeLayout, so getView can
 * rebind without searching again. The same holder sits in the tags of the row, the delete button
 * and the content view. getView rewrites file on each bind, and DeleteClickListener reads it to
 * decide what to delete.
 */
package com.qualarix.xscript;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

final class FileViewHolder {
    final FileListAdapter owner;

    ItemSwipeLayout swipeLayout;
    ImageView icon;
    TextView title;
    TextView subtitle;
    TextView sizeText;
    LinearLayout container;
    View menuButton;
    View divider;
    TextView pathText;
    File file;
    View contentView;
    View selectedMark;
    View checkMark;

    public FileViewHolder(FileListAdapter owner, ItemSwipeLayout swipeLayout) {
        this.owner = owner;
        this.swipeLayout = swipeLayout;
        this.icon = swipeLayout.findViewById(R.id.icon);
        this.title = swipeLayout.findViewById(R.id.title);
        this.subtitle = swipeLayout.findViewById(R.id.subtitle);
        this.container = swipeLayout.findViewById(R.id.container);
        this.selectedMark = swipeLayout.findViewById(R.id.select_mark);
        this.checkMark = swipeLayout.findViewById(R.id.check_mark);
        this.sizeText = swipeLayout.findViewById(R.id.size_text);
        this.divider = swipeLayout.findViewById(R.id.divider);
        this.pathText = swipeLayout.findViewById(R.id.file_path);
        this.menuButton = swipeLayout.findViewById(R.id.menu_btn);
        this.contentView = swipeLayout.getContentView();
    }
}
