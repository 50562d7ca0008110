/*
 * Parcelable creator for EditHistory. It rebuilds the history through the package-private
 * constructor and sizes plain arrays for the framework.
 */
package com.qualarix.xscript;

import android.os.Parcel;
import android.os.Parcelable;

final class EditHistoryCreator implements Parcelable.Creator<EditHistory> {
	@Override
	public final EditHistory createFromParcel(Parcel in) {
		return new EditHistory(in, (byte) 0);
	}

	@Override
	public final EditHistory[] newArray(int size) {
		return new EditHistory[size];
	}
}
