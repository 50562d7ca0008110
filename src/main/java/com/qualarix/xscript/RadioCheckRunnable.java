package com.qualarix.xscript;

import android.support.v7.widget.AppCompatRadioButton;

/**
 * Posted from buildView to apply the configured selection once rows exist. It checks the button at
 * index and unchecks the rest, ignoring an index past the end.
 */
final class RadioCheckRunnable implements Runnable {
    final int index;
    final RadioItemView owner;

    RadioCheckRunnable(RadioItemView owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void run() {
        if (index < owner.radioButtons.size()) {
            for (int i = 0; i < owner.radioButtons.size(); i++) {
                AppCompatRadioButton radioButton = owner.radioButtons.get(i);
                if (radioButton != null) {
                    if (i == index) {
                        radioButton.setChecked(true);
                    } else {
                        radioButton.setChecked(false);
                    }
                }
            }
        }
    }
}
