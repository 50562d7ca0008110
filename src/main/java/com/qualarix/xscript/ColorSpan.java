/*
 * A text span that paints its characters in one color that can be changed, and parcels itself as
 * that single int.
 */
package com.qualarix.xscript;

import android.os.Parcel;
import android.text.ParcelableSpan;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

public class ColorSpan extends CharacterStyle implements ParcelableSpan, UpdateAppearance {
	/**
	 * Package-visible and mutable: LuaHighlighter rewrites it when it reuses a cached span.
	 */
	int color;

	public ColorSpan(int color) {
		this.color = color;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public int getSpanTypeId() {
		// Every instance returns the fixed type id 2. The Internal methods below simply delegate
		// to these overrides.
		return 2;
	}

	public int getSpanTypeIdInternal() {
		return this.getSpanTypeId();
	}

	@Override
	public void updateDrawState(TextPaint paint) {
		paint.setColor(this.color);
	}

	@Override
	public void writeToParcel(Parcel into, int flags) {
		into.writeInt(this.color);
	}

	public void writeToParcelInternal(Parcel into, int flags) {
		this.writeToParcel(into, flags);
	}
}
