/*
 * Pairs an XFloatingButton with a type string and public, mutable x and y coordinates; the
 * constructor only copies its arguments.
 */
package com.qualarix.xscript;

import com.qualarix.xscript.view.floating.XFloatingButton;

public final class FloatingButtonPosition {
    final XFloatingButton button;
    public String type;
    public int x, y;

    public FloatingButtonPosition(XFloatingButton button, String type, int x, int y) {
        this.button = button;
        this.type = type;
        this.x = x;
        this.y = y;
    }
}
