/*
 * Sets one radio button's checked state from whether its tag equals the expected value, so posting
 * one per button checks only the matching ones. The expected value must not be null, because
 * equals is called on it.
 */
package com.qualarix.xscript;

import android.support.v7.widget.AppCompatRadioButton;

final class RadioCheckedRunnable implements Runnable {
    final AppCompatRadioButton button;
    final String tag;
    final String expected;
    final RadioItemView owner;

    RadioCheckedRunnable(RadioItemView owner, String expected, String tag, AppCompatRadioButton button) {
        this.owner = owner;
        this.expected = expected;
        this.tag = tag;
        this.button = button;
    }

    @Override
    public final void run() {
        if (expected.equals(tag)) {
            button.setChecked(true);
        } else {
            button.setChecked(false);
        }
    }
}
