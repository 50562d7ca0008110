package com.qualarix.xscript;

import android.view.View;

/**
 * Sends the value fixed at setup to the sink on every click. With a null sink, clicks do nothing.
 */
final class EditTextClickListener implements View.OnClickListener {

    final MessageSink sink;
    final EditTextItem owner;
    final String value;

    EditTextClickListener(EditTextItem owner, MessageSink messageSink, String value) {
        this.owner = owner;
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
