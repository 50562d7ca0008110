/*
 * A StringFilter that rejects every value, shared as one lazily created instance built with
 * double-checked locking on the class.
 */
package com.qualarix.xscript;

public class NoOpStringFilter implements StringFilter {

    private static NoOpStringFilter instance;

    public static NoOpStringFilter getInstance() {
        if (instance == null) {
            synchronized (NoOpStringFilter.class) {
                if (instance == null) {
                    instance = new NoOpStringFilter();
                }
            }
        }
        return instance;
    }

    @Override
    public final boolean accepts(String value) {
        return false;
    }

}
