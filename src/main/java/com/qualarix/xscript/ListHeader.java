/*
 * Immutable list header of element type and size; the no-argument form gives type 0, size 0.
 */
package com.qualarix.xscript;

public final class ListHeader{
	public final byte elemType;
	public final int size;
	public ListHeader() {
		this((byte)0, 0);
	}
	public ListHeader(final byte elemType, final int size) {
		this.elemType = elemType;
		this.size = size;
	}
}
