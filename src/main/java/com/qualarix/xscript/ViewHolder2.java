package com.qualarix.xscript;

import android.widget.TextView;

import com.qualarix.xscript.view.xui.XButton;

final class ViewHolder2 {

    ViewHolder2(ScriptHistoryAdapter adapter) {
        this.adapter = adapter;
    }

    TextView titleView;
    TextView descView;
    TextView timeView;
    XButton button;
    final ScriptHistoryAdapter adapter;
}
