package com.qualarix.xscript;

import android.view.View;
import android.widget.AdapterView;

import com.qualarix.xscript.view.xui.XSpinner;

/**
 * Every selection sends the same value, whatever position was chosen. Clearing the selection sends
 * nothing, and a null sink sends nothing at all.
 */
public final class SpinnerItemListener implements AdapterView.OnItemSelectedListener {

    final MessageSink sink;
    final XSpinner owner;
    final String value;

    public SpinnerItemListener(XSpinner xSpinner, MessageSink messageSink, String value) {
        this.owner = xSpinner;
        this.sink = messageSink;
        this.value = value;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if(this.sink!=null){
            sink.sendMessage(this.value);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
