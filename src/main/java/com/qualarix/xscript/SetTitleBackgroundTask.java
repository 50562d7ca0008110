/*
 * Colors the title bar of the dialog registered under the id, after passing the color through
 * ColorUtils.ensureAlpha.
 */
package com.qualarix.xscript;

final class SetTitleBackgroundTask implements Runnable {

    final int color;
    final String id;
    final CommandEngine manager;

    SetTitleBackgroundTask(CommandEngine manager, String id, int color) {
        this.manager = manager;
        this.id = id;
        this.color = color;
    }

    @Override
    public final void run() {
        // An invalid id falls to XscriptLogger.warmUp; a valid id without a dialog does nothing.
        if (this.manager.isValidId(this.id, "setTitleBackground")) {
            DialogHost host = this.manager.dialogs.get(this.id);
            if (host != null) {
                host.setTitleBackground(ColorUtils.ensureAlpha(this.color));
                return;
            }
            return;
        }
        XscriptLogger.warmUp();
    }
}
