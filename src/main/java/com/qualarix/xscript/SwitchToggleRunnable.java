/*
 * Applies a stored value to a switch: only "[true]" checks it, and any other value unchecks it.
 */
package com.qualarix.xscript;

final class SwitchToggleRunnable implements Runnable {

    final ToggleSwitchView switchView;
    final String value;
    final SwitchItemView owner;

    SwitchToggleRunnable(SwitchItemView owner, String value, ToggleSwitchView switchView) {
        this.owner = owner;
        this.value = value;
        this.switchView = switchView;
    }

    @Override
    public final void run() {
        if ("[true]".equals(value)) {
            // Unchecking first means the check always starts from off, even when the switch was
            // already on.
            switchView.setChecked(false);
            switchView.setChecked(true);
        } else {
            switchView.setChecked(false);
        }
    }
}
