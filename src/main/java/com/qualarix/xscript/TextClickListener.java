package com.qualarix.xscript;

import android.view.View;

/**
 * Every click sends the value fixed at setup to the sink. A null sink sends nothing.
 */
final class TextClickListener implements View.OnClickListener {

    final MessageSink sink;
    final LabelItem owner;
    final String value;

    TextClickListener(LabelItem owner, MessageSink messageSink, String value) {
        this.owner = owner;
        this.sink = messageSink;
        this.value = value;
    }

    @Override
    public void onClick(View view) {
        
        if (sink != null){
            sink.sendMessage(this.value);
        }
    }

}
