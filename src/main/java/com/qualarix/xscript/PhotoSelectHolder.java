/*
 * A package-wide static reference to a PhotoSelectActivity, null until something assigns it.
 */
package com.qualarix.xscript;

final class PhotoSelectHolder {
    public static PhotoSelectActivity activity;
}
