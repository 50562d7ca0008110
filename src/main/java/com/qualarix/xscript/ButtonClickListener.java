package com.qualarix.xscript;

import android.view.View;

import com.qualarix.xscript.view.xui.XButton;

/**
 * On each button click, the message fixed at construction goes to the sink. A null sink means
 * clicks send nothing.
 */
public final class ButtonClickListener implements android.view.View.OnClickListener {

    final MessageSink handler;
    final XButton owner;
    final String value;

    public ButtonClickListener(XButton xButton, MessageSink messageSink, String message) {
        this.owner = xButton;
        this.handler = messageSink;
        this.value = message;
    }

    @Override
    public void onClick(View p1) {
        if (this.handler != null) {
            handler.sendMessage(this.value);
        }
    }
}
