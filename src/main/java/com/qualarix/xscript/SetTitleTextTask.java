/*
 * Sets the title text of the dialog registered under the id.
 */
package com.qualarix.xscript;

final class SetTitleTextTask implements Runnable {

    final String id;
    final CommandEngine manager;
    final String text;

    SetTitleTextTask(CommandEngine manager, String id, String text) {
        this.manager = manager;
        this.id = id;
        this.text = text;
    }

    @Override
    public final void run() {
        if (this.manager.isValidId(this.id, "setTitleText")) {
            DialogHost host = this.manager.dialogs.get(this.id);
            if (host != null) {
                // In UserCommandHandler a null text leaves the title as it is, and a title that is
                // set is also made visible.
                host.setTitle(this.text);
                return;
            }
            return;
        }
        XscriptLogger.warmUp();
    }
}
