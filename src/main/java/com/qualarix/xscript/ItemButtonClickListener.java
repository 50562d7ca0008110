/*
 * Install-button click handler for one history row: passes the row position to the fragment's
 * onItemClick, so button and row tap share one install path.
 */
package com.qualarix.xscript;

import android.view.View;
import android.view.View.OnClickListener;

final class ItemButtonClickListener implements OnClickListener {

    ItemButtonClickListener(ScriptHistoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        this.adapter.fragment.onItemClick(null, null, this.position, 0);
    }

    final int position;
    final ScriptHistoryAdapter adapter;
}
