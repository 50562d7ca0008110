package com.qualarix.xscript;

import android.view.View;

/**
 * Every button click sends the same value fixed at setup. A null sink sends nothing.
 */
final class RadioGroupClickListener implements View.OnClickListener {

    final RadioGroupItem owner;
    final MessageSink sink;
    final String value;

    RadioGroupClickListener(RadioGroupItem radioGroupItem, MessageSink messageSink, String value) {
        this.owner = radioGroupItem;
        this.sink = messageSink;
        this.value = value;
    }

    @Override
    public void onClick(View view) {
        if(this.sink!=null){
            sink.sendMessage(this.value);
        }
    }

}
