/*
 * Declares a public final class with no fields, methods or other members.
 */
package com.qualarix.xscript;

public final class EmptyHolder {
}
