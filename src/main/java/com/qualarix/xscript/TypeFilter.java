package com.qualarix.xscript;

/**
 * Offered each targeted router intent first (router.interceptor); true consumes it.
 */
public interface TypeFilter {
    boolean canHandle(Class target, int code);
}
