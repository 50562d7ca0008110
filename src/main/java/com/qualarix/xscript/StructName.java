/*
 * Immutable holder of a struct name returned by Protocol.readStructBegin.
 */
package com.qualarix.xscript;

public final class StructName {
	public final String name;

	public StructName() {
		this("");
	}

	public StructName(final String name) {
		this.name = name;
	}
}
