/*
 * Exposes a single checked state that implementers report on demand.
 */
package com.qualarix.xscript;

public interface Checkable {
    boolean isChecked();
}
