/*
 * Holds a boolean flag that starts false; reset clears it and ignores its argument.
 */
package com.qualarix.xscript;

public class FlagHolder
{
    private boolean flag;
    
    public FlagHolder() {
        this.flag = false;
    }
    
    public void reset(final Object o) {
        this.flag = false;
    }
}
