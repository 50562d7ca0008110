/*
 * Sets the window gravity of the dialog registered under the id.
 */
package com.qualarix.xscript;

final class SetGravityTask implements Runnable {

    final int gravity;
    final String id;
    final CommandEngine manager;

    SetGravityTask(CommandEngine manager, String id, int gravity) {
        this.manager = manager;
        this.id = id;
        this.gravity = gravity;
    }

    @Override
    public final void run() {
        // An invalid id falls to XscriptLogger.warmUp; a valid id with no dialog is a silent
        // no-op.
        if (this.manager.isValidId(this.id, "setWindowGravity")) {
            DialogHost host = this.manager.dialogs.get(this.id);
            if (host != null) {
                host.getWindow().setGravity(this.gravity);
                return;
            }
            return;
        }
        XscriptLogger.warmUp();
    }
}
