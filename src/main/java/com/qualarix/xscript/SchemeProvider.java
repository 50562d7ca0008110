/*
 * Hands out a scheme typed by the caller as any SchemeReader subtype.
 */
package com.qualarix.xscript;

public interface SchemeProvider {
	public <S extends SchemeReader> S getScheme();
}
