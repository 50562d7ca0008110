package com.qualarix.xscript;

/**
 * The title bar's back arrow (router.titleBar): start shows it, stop hides it.
 */
public interface Startable {
    void start();

    void stop();
}
