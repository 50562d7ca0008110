/*
 * Holds a page position and an enabled flag, and only this class can construct it.
 */
package com.qualarix.xscript;

final class PageState {
    int position;
    boolean enabled;

    private PageState() {
    }
}
