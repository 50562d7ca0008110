package com.qualarix.xscript;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Requests a layout after every text change, so the field's size can follow its content.
 */
final class RequestLayoutWatcher implements TextWatcher {

    final EditTextItem owner;

    RequestLayoutWatcher(EditTextItem owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.requestLayout();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
