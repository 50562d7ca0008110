/*
 * Deferred selection for a radio item view: it checks the button at the given index and unchecks
 * every other button, skipping null entries.
 */
package com.qualarix.xscript;

import android.support.v7.widget.AppCompatRadioButton;

final class RadioCheckRunnable implements Runnable {
    final int index;
    final RadioItemView owner;

    RadioCheckRunnable(RadioItemView owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void run() {
        // An index past the end changes nothing; with three buttons and index 1, the result is
        // unchecked, checked, unchecked.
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
