package com.qualarix.xscript;

import android.os.Parcel;

/**
 * An entry rebuilt from a Parcel by ParcelableEntryCreator.
 */
final class ParcelableEntry {
    ParcelableEntry(Parcel in) {
    }
}
