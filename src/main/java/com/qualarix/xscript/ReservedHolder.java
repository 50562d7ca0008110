/*
 * Final class with no members; it has only the implicit public constructor.
 */
package com.qualarix.xscript;

public final class ReservedHolder {
}
