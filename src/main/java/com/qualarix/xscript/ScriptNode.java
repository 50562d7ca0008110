/*
 * Serializable tree node: a typed, named item with its current entry and its child entries.
 */
package com.qualarix.xscript;

import java.io.Serializable;
import java.util.List;

public final class ScriptNode implements Serializable {

    public int type;

    public String name;

    public ScriptEntry current;

    public List<ScriptEntry> children;
}
