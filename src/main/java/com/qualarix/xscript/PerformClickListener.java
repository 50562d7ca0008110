/*
 * Forwards a click to another view by calling its performClick, so clicking one control acts like
 * clicking the target.
 */
package com.qualarix.xscript;

import android.view.View;

final class PerformClickListener implements View.OnClickListener {

    final View target;

    final SettingsFragment fragment;

    PerformClickListener(SettingsFragment fragment, View target) {
        this.fragment = fragment;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        target.performClick();
    }
}
