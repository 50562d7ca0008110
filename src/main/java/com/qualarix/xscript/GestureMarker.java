/*
 * Declares no members and serves only as a type marker.
 */
package com.qualarix.xscript;

public interface GestureMarker {
}
