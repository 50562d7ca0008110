package com.qualarix.xscript;

import android.os.Parcel;
import android.os.Parcelable;

final class EditorSavedStateCreator implements Parcelable.Creator<EditorSavedState> {
	@Override
	public final EditorSavedState createFromParcel(Parcel in) {
		// The byte argument only selects the package-visible constructor.
		return new EditorSavedState(in, (byte) 0);
	}

	@Override
	public final EditorSavedState[] newArray(int size) {
		return new EditorSavedState[size];
	}
}
