/*
 * Forwards clicks on the radio buttons of a RadioGroupItem to a MessageSink. Each click sends the
 * fixed value given at construction, and a null sink makes clicks do nothing.
 */
package com.qualarix.xscript;

import android.view.View;

final class RadioGroupClickListener implements android.view.View.OnClickListener {

    final com.qualarix.xscript.RadioGroupItem owner;
    final MessageSink handler;
    final String value;

    RadioGroupClickListener(RadioGroupItem radioGroupItem, MessageSink messageSink, String value) {
        this.owner = radioGroupItem;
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
