/*
 * Unchecked exception that wraps a cause together with a message.
 */
package com.qualarix.xscript;

public final class ScriptRuntimeException extends RuntimeException {

    public ScriptRuntimeException(String message, Exception e) {
        super(message, e);
    }
}
