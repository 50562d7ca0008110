package com.qualarix.xscript;

/**
 * Receives the value a script bound to a widget (command 420) when that widget is clicked.
 */
public interface MessageSink {

    void sendMessage(String message);
}
