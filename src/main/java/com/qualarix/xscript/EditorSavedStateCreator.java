/*
 * Parcelable creator that restores EditorSavedState from a parcel and allocates arrays of it for
 * the framework.
 */
package com.qualarix.xscript;

import android.os.Parcel;
import android.os.Parcelable;

final class EditorSavedStateCreator implements Parcelable.Creator<EditorSavedState> {
	@Override
	public final EditorSavedState createFromParcel(Parcel in) {
		return new EditorSavedState(in);
	}

	@Override
	public final EditorSavedState[] newArray(int size) {
		return new EditorSavedState[size];
	}
}
