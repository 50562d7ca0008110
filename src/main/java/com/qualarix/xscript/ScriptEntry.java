/*
 * Serializable named entry; two entries are equal when their names match, including when both are
 * null, whatever their type.
 */
package com.qualarix.xscript;

import android.text.TextUtils;

import java.io.Serializable;

public final class ScriptEntry implements Serializable {

    public int type;

    public String name;

    @Override
    public final boolean equals(Object other) {
        return null != other && other instanceof ScriptEntry && TextUtils.equals(((ScriptEntry) other).name, name);
    }
}
