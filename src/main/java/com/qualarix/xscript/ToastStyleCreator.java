/*
 * Rebuilds a ToastStyle through its package-private Parcel constructor and makes empty arrays for
 * unparcelling; exposed as ToastStyle.CREATOR.
 */
package com.qualarix.xscript;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * {@link ToastStyle}的Parcelable生成类
 * */
final class ToastStyleCreator implements Parcelable.Creator<ToastStyle>
{
    @Override
    public final ToastStyle createFromParcel(final Parcel parcel) {
        return new ToastStyle(parcel);
    }

    @Override
    public final ToastStyle[] newArray(final int size) {
        return new ToastStyle[size];
    }
}
