package com.qualarix.xscript;

import android.view.View;

/**
 * Passes a tap on one view to target by focusing it.
 */
final class ClickableViewRelay implements View.OnClickListener {

    final View target;

    final SettingsFragment fragment;

    ClickableViewRelay(SettingsFragment fragment, View target) {
        this.fragment = fragment;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        target.requestFocus();
    }
}
