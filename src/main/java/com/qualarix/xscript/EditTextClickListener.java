/*
 * Forwards clicks on an EditTextItem to a MessageSink. Each click sends the fixed value given at
 * construction, and a null sink makes clicks do nothing.
 */
package com.qualarix.xscript;

import android.view.View;

final class EditTextClickListener implements android.view.View.OnClickListener {

    final MessageSink handler;
    final com.qualarix.xscript.EditTextItem owner;
    final String value;

    EditTextClickListener(EditTextItem owner, MessageSink messageSink, String value) {
        this.owner = owner;
        this.handler = messageSink;
        this.value = value;
    }

    @Override
    public void onClick(View p1) {
        if(this.handler!=null){
            handler.sendMessage(this.value);
        }
    }

}
