/*
 * A serializable text value with an int position, which starts at zero.
 */
package com.qualarix.xscript;

import java.io.Serializable;

public final class TextItem implements Serializable {
    public String text;
    public int position;

    public TextItem(String text) {
        this.text = text;
    }
}
