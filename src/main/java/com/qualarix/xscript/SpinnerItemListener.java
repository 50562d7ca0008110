/*
 * Sends a fixed value to a MessageSink whenever the XSpinner reports a selection, whichever item
 * was chosen. Losing the selection sends nothing, and a null sink makes selections do nothing as
 * well.
 */
package com.qualarix.xscript;

import android.view.View;
import android.widget.AdapterView;

import com.qualarix.xscript.view.xui.XSpinner;

public final class SpinnerItemListener implements android.widget.AdapterView.OnItemSelectedListener {

    final MessageSink handler;
    final com.qualarix.xscript.view.xui.XSpinner owner;
    final String value;

    public SpinnerItemListener(XSpinner xSpinner, MessageSink messageSink, String value) {
        this.owner = xSpinner;
        this.handler = messageSink;
        this.value = value;
    }

    @Override
    public void onItemSelected(AdapterView<?> p1, View p2, int p3, long p4) {
        if(this.handler!=null){
            handler.sendMessage(this.value);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> p1) {

    }

}
