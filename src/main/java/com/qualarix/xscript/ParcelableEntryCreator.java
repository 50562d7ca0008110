/*
 * Parcelable creator that rebuilds a ParcelableEntry through its Parcel constructor and supplies
 * typed arrays of the requested size, filled with nulls.
 */
package com.qualarix.xscript;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelableEntryCreator implements Parcelable.Creator<ParcelableEntry> {

    @Override
    public final ParcelableEntry createFromParcel(Parcel in) {
        return new ParcelableEntry(in);
    }

    public final ParcelableEntry[] newArray(int size) {
        return new ParcelableEntry[size];
    }
}
