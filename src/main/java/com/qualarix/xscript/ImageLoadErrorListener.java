package com.qualarix.xscript;

import java.io.File;

/**
 * Swaps in a fallback drawable when a row's image file fails to load.
 */
final class ImageLoadErrorListener implements ImageLoadListener<File, LoadedImage> {
    final FileListAdapter adapter;
    final FileViewHolder holder;

    ImageLoadErrorListener(FileListAdapter adapter, FileViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final boolean onLoadFailed() {
        this.holder.icon.setImageResource(R.drawable.ic_folder_android);
        return false;
    }
}
