/*
 * Forwards clicks on an XImageView to a MessageSink. Each click sends the message given at
 * construction, whatever view was clicked, and a null sink makes clicks do nothing.
 */
package com.qualarix.xscript;

import android.view.View;

import com.qualarix.xscript.view.xui.XImageView;

public final class ImageClickListener implements android.view.View.OnClickListener {

    final MessageSink handler;
    final com.qualarix.xscript.view.xui.XImageView owner;
    final String value;

    public ImageClickListener(XImageView xImageView, MessageSink messageSink, String message) {
        this.owner = xImageView;
        this.handler = messageSink;
        this.value = message;
    }

    @Override
    public void onClick(View p1) {
        if(this.handler!=null){
            handler.sendMessage(this.value);
        }
    }

}
