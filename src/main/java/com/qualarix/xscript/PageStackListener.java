/*
 * Callbacks for the router's page map gaining its first page and for no page being left current.
 */
package com.qualarix.xscript;

public interface PageStackListener {
    void onFirstPageAdded();

    void onNoPageLeft();
}
