/*
 * Reads a Parcelable array that may come back as a plain Parcelable[] and converts it to Bundle[],
 * writing the typed copy back under the same key; null passes through unchanged.
 */
package com.qualarix.xscript;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.Arrays;

final class BundleArrays {
    public static Bundle[] getBundleArray(Bundle bundle, String key) {
        Parcelable[] value = bundle.getParcelableArray(key);
        if (!(value instanceof Bundle[]) && value != null) {
            Bundle[] arr = Arrays.copyOf(value, value.length, Bundle[].class);
            bundle.putParcelableArray(key, arr);
            return arr;
        } else {
            return (Bundle[]) value;
        }
    }
}
