/*
 * Holds the given short array by reference, without copying it.
 */
package com.qualarix.xscript;

public final class ShortArrayHolder {
	private short[] data;

	public ShortArrayHolder(short[] buffer) {
		this.data = buffer;
	}
}
