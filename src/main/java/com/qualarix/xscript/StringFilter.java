/*
 * Interface for a yes-or-no test applied to a single string value.
 */
package com.qualarix.xscript;

public interface StringFilter {
    boolean accepts(String value);
}
