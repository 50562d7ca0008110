/*
 * Row click handler that makes the row's button the only checked one in the item view. The index
 * is the button's position in the owner's list, captured when the row was built.
 */
package com.qualarix.xscript;

import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;

final class RadioClickListener implements View.OnClickListener {
    final int index;
    final RadioItemView owner;

    RadioClickListener(RadioItemView owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        // An index beyond the list leaves every button as it was.
        if (index < owner.radioButtons.size()) {
            for (int i = 0; i < owner.radioButtons.size(); i++) {
                AppCompatRadioButton radioBox = owner.radioButtons.get(i);
                if (radioBox != null) {
                    if (i == index) {
                        radioBox.setChecked(true);
                    } else {
                        radioBox.setChecked(false);
                    }
                }
            }
        }
    }
}
