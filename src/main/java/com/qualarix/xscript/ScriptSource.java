package com.qualarix.xscript;

import java.io.InputStream;

/**
 * A line-based connection to a running engine's control socket (ConnectionManager hands these
 * out): each request is one line, each answer the line read back.
 */
public interface ScriptSource {
    /** Sends the "echo" probe and returns the answer, or null. */
    String getScriptName();

    /** Sends one request line and returns the answer line, or null. */
    String readText(String text);

    /** Same as readText, giving up after timeoutMillis. */
    String readTextLimited(String text, int timeoutMillis);

    /** The "echo" probe with a longer wait. */
    String getScriptPath();

    /** Sends one line and returns the answer line, or null. */
    String resolvePath(String path);

    /** True while the connection answers the "echo" probe. */
    boolean isExecutable();

    /** The engine's process id where the connection can tell it, else 0. */
    int getVersion();

    InputStream openStream();
}
