/*
 * Immutable set header of element type and size, which can also be copied from a ListHeader so
 * that a list header can serve a set.
 */
package com.qualarix.xscript;

public final class SetHeader{
	public final byte elemType;
	public final int size;
	public SetHeader() {
		this((byte)0, 0);
	}
	public SetHeader(final byte elemType, final int size) {
		this.elemType = elemType;
		this.size = size;
	}
	public SetHeader(ListHeader listHeader) {
		this(listHeader.elemType, listHeader.size);
	}
}
