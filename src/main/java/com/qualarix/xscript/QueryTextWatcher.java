/*
 * Copies each edit of a row's input field into the OptionItem stored in the field's tag, so typed
 * text stays with its item when the row view is reused for another one.
 */
package com.qualarix.xscript;

import android.text.Editable;
import android.text.TextWatcher;

final class QueryTextWatcher implements TextWatcher {
	final OptionViewHolder holder;
	final OptionItemAdapter adapter;

	QueryTextWatcher(OptionViewHolder holder, OptionItemAdapter adapter) {
		this.holder = holder;
		this.adapter = adapter;
	}

	public final void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
	}

	public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {

		// 设置 item text
		OptionItem item = (OptionItem) holder.inputField.getTag();
		// A field whose tag was never set has no item, and the edit is not stored.
		if (item != null)
			item.text = charSequence.toString();
	}

	public final void afterTextChanged(Editable s) {
	}
}
