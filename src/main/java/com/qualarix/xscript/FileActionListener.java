/*
 * An empty interface; FileListAdapter keeps the instance passed to its constructor.
 */
package com.qualarix.xscript;

public interface FileActionListener {
}
