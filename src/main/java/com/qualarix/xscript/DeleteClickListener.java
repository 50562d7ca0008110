/*
 * Handles the swipe menu's delete button. It reads the row's FileViewHolder from the button's tag,
 * closes the menu, deletes the bound file or the whole directory, and then calls the adapter's
 * dismiss callback.
 */
package com.qualarix.xscript;

import android.view.View;

import java.io.File;

final class DeleteClickListener implements View.OnClickListener {
    final FileListAdapter adapter;

    DeleteClickListener(FileListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {

        FileViewHolder viewHolder = (FileViewHolder) view.getTag();
        if (viewHolder != null && viewHolder.swipeLayout != null) {
            viewHolder.swipeLayout.closeMenu();
        }

        File scriptFile = null;
        if (viewHolder != null) {
            scriptFile = viewHolder.file;
        }

        // Nothing is deleted while no callback is set, and dismiss runs whether or not the delete
        // succeeded.
        if (scriptFile != null && adapter.callback != null) {
            if (scriptFile.isDirectory()) {
                FileUtils.deleteRecursively(scriptFile);
            } else {
                scriptFile.delete();
            }
            adapter.callback.dismiss();
        }
    }
}
