package com.qualarix.xscript;

/**
 * An unchecked exception that carries a message together with the causing exception.
 */
public final class ScriptRuntimeException extends RuntimeException {

    public ScriptRuntimeException(String err, Exception e) {
        super(err, e);
    }
}
