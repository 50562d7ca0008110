/*
 * View saved state that carries the editor's undo and redo histories after the superclass state.
 */
package com.qualarix.xscript;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class EditorSavedState extends View.BaseSavedState
{
	public static final Parcelable.Creator<EditorSavedState> CREATOR;

	public EditHistory redoHistory;
	public EditHistory undoHistory;

	static {
		CREATOR = new EditorSavedStateCreator();
	}

	EditorSavedState(Parcel in) {
		super(in);
		this.undoHistory = in.readParcelable(EditHistory.class.getClassLoader());
		this.redoHistory = in.readParcelable(EditHistory.class.getClassLoader());
	}

	public EditorSavedState(Parcelable superState) {
		super(superState);
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		try {
			super.writeToParcel(out, flags);
			// The histories are written after the base state, undo then redo, in the order the
			// Parcel constructor reads them. Any exception or error is swallowed, which can leave
			// the parcel partly written.
			out.writeParcelable(this.undoHistory, 0);
			out.writeParcelable(this.redoHistory, 0);
		}
		catch (Error ex) {}
		catch (Exception ex2) {}
	}
}
