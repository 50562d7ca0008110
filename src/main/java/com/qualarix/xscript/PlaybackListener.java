/*
 * Interface with no methods; AppState holds one static reference of this type.
 */
package com.qualarix.xscript;

public interface PlaybackListener {
}
