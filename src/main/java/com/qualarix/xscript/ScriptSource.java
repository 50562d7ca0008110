package com.qualarix.xscript;

import java.io.InputStream;

/**
 * A line-based connection to a running engine's control socket (ConnectionManager hands these
 * out): each request is one line, each answer the line read back.
 */
public interface ScriptSource {
    /** Sends the "echo" probe and returns the answer, or null. */
    String echo();

    /** Sends one request line and returns the answer line, or null. */
    String request(String text);

    /** Same as request(text), giving up after timeoutMillis. */
    String request(String text, int timeoutMillis);

    /** The "echo" probe with a longer wait. */
    String echoWithLongerWait();

    /** Sends one line and returns the answer line, or null. */
    String requestWithoutTimeout(String text);

    /** True while the connection answers the "echo" probe. */
    boolean isAlive();

    /** The engine's process id where the connection can tell it, else 0. */
    int getPeerPid();

    InputStream getInputStream();
}
