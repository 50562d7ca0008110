/*
 * Widens one dialog, found by id in the manager's dialogs, to full screen width and content
 * height.
 */
package com.qualarix.xscript;

import android.view.Window;
import android.view.WindowManager;

final class SetFullScreenTask implements Runnable {

    final String id;
    final CommandEngine manager;

    SetFullScreenTask(CommandEngine manager, String id) {
        this.manager = manager;
        this.id = id;
    }

    @Override
    public final void run() {
        // The id is checked under the name setFullScreen; an invalid id falls to
        // XscriptLogger.warmUp, while a valid id with no dialog does nothing.
        if (this.manager.isValidId(this.id, "setFullScreen")) {
            DialogHost host = this.manager.dialogs.get(this.id);
            if (host != null) {
                Window window = host.getWindow();
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // Clears FLAG_BLUR_BEHIND. The window then becomes match-parent wide and
                // wrap-content high.
                layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
                // The attributes are written back before setLayout, which then sets the size.
                window.setAttributes(layoutParams);
                host.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                return;
            }
            return;
        }
        XscriptLogger.warmUp();
    }
}
