/*
 * Holds one history row's title, description and time text views and its button, together with the
 * adapter that owns it.
 */
package com.qualarix.xscript;

import android.widget.TextView;

import com.qualarix.xscript.view.xui.XButton;

final class HistoryViewHolder {

    HistoryViewHolder(ScriptHistoryAdapter adapter) {
        this.adapter = adapter;
    }

    TextView titleView;
    TextView descView;
    TextView timeView;
    XButton button;
    final ScriptHistoryAdapter adapter;
}
