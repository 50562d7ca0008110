/*
 * Asks the owning EditTextItem to lay itself out again after every edit, so it remeasures as its
 * text grows or shrinks; the other two callbacks do nothing.
 */
package com.qualarix.xscript;

import android.text.Editable;
import android.text.TextWatcher;

final class RequestLayoutWatcher implements TextWatcher {

    final EditTextItem owner;

    RequestLayoutWatcher(EditTextItem owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable p1) {
        owner.requestLayout();
    }

    @Override
    public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
    }

    @Override
    public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
    }

}
