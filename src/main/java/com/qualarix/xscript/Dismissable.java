package com.qualarix.xscript;

/**
 * Told after a row's file was deleted, so the list can reload.
 */
public interface Dismissable {
    void dismiss();
}
