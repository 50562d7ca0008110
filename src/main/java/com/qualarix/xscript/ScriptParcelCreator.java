/*
 * Parcelable creator that rebuilds ScriptData through its Parcel constructor and allocates typed
 * arrays of the requested size.
 */
package com.qualarix.xscript;

import android.os.Parcel;
import android.os.Parcelable;

final class ScriptParcelCreator implements Parcelable.Creator<ScriptData> {
    @Override
    public final ScriptData createFromParcel(Parcel parcel) {
        return new ScriptData(parcel);
    }

    @Override
    public final ScriptData[] newArray(int size) {
        return new ScriptData[size];
    }
}
