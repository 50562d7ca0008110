/*
 * Restores the player bar's saved state after startup. It moves the service window to the stored
 * bar_pos_x and bar_pos_y, then sends one bar code for the bar_shown flag and one for bar_expand.
 * Both flags default to true, so with nothing stored the codes sent are 1006 and then 1004.
 */
package com.qualarix.xscript;

import wei.mark.standout.ui.Window;

final class PlayerBarRunnable implements Runnable {
    final PlayerStartupRunnable parent;

    PlayerBarRunnable(PlayerStartupRunnable arg1) {
        super();
        this.parent = arg1;
    }

    public final void run() {
        Window window = this.parent.service.getWindow(this.parent.service.getWindowId());
        if(window != null) {
            // Restore the saved bar position
            window.layoutParams.programmaticMove = true;
            // The position commit is wrapped in programmaticMove, as in PlayerAnimationListener.
            window.edit().setPosition(OnlineConfigManager.getInstance(this.parent.service).getInt("bar_pos_x"), OnlineConfigManager.getInstance(this.parent.service).getInt("bar_pos_y")).commit();
            window.layoutParams.programmaticMove = false;
        }

        if(OnlineConfigManager.getInstance(this.parent.service).getBoolean("bar_shown", true)) {
            ScriptMessenger.handleBarCode(1006);
        }
        else {
            ScriptMessenger.handleBarCode(1005);
        }

        // The visibility code is always sent before the expand code.
        if(OnlineConfigManager.getInstance(this.parent.service).getBoolean("bar_expand", true)) {
            ScriptMessenger.handleBarCode(1004);
            return;
        }

        ScriptMessenger.handleBarCode(1003);
    }
}
