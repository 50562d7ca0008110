package com.qualarix.xscript;

import android.view.View;

/**
 * Every click sends the value fixed at setup to the sink. A null sink sends nothing.
 */
final class TextClickListener implements android.view.View.OnClickListener {

    final MessageSink handler;
    final com.qualarix.xscript.LabelItem owner;
    final String value;

    TextClickListener(LabelItem owner, MessageSink messageSink, String value) {
        this.owner = owner;
        this.handler = messageSink;
        this.value = value;
    }

    @Override
    public void onClick(View p1) {
        
        if (handler != null){
            handler.sendMessage(this.value);
        }
    }

}
