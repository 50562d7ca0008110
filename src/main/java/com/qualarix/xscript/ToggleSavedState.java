/*
 * Carries a ToggleSwitchView's checked flag through state saving. The package constructor wraps
 * the view's super state, and CREATOR rebuilds the object from a parcel by reading the fields in
 * the order writeToParcel wrote them.
 */
package com.qualarix.xscript;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Saved state of a ToggleSwitchView: whether it is checked.
 */
public final class ToggleSavedState extends View.BaseSavedState {

    public static final Parcelable.Creator<ToggleSavedState> CREATOR = new Parcelable.Creator<ToggleSavedState>() {
        @Override
        public ToggleSavedState createFromParcel(Parcel in) {
            return new ToggleSavedState(in);
        }

        @Override
        public ToggleSavedState[] newArray(int size) {
            return new ToggleSavedState[size];
        }
    };

    boolean checked;

    ToggleSavedState(Parcelable superState) {
        super(superState);
    }

    private ToggleSavedState(Parcel in) {
        super(in);
        // The flag travels as an int. Any value but 1 reads back as unchecked.
        checked = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(checked ? 1 : 0);
    }
}
