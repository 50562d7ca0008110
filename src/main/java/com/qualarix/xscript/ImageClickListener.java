package com.qualarix.xscript;

import android.view.View;

import com.qualarix.xscript.view.xui.XImageView;

/**
 * On each image click, the message fixed at construction goes to the sink. A null sink means
 * clicks send nothing.
 */
public final class ImageClickListener implements View.OnClickListener {

    final MessageSink sink;
    final XImageView owner;
    final String value;

    public ImageClickListener(XImageView xImageView, MessageSink messageSink, String message) {
        this.owner = xImageView;
        this.sink = messageSink;
        this.value = message;
    }

    @Override
    public void onClick(View view) {
        if(this.sink!=null){
            sink.sendMessage(this.value);
        }
    }

}
