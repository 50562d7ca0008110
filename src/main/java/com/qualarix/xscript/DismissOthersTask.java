/*
 * Dismisses every registered window except the target at once, then the target itself 50 ms later
 * through DismissTask, after first sending UI message 8.
 */
package com.qualarix.xscript;

import java.util.Iterator;

final class DismissOthersTask implements Runnable {

    final DialogHost target;
    final CommandEngine manager;

    DismissOthersTask(CommandEngine manager, DialogHost target) {
        this.manager = manager;
        this.target = target;
    }

    @Override
    public final void run() {
        PlayerService.sendUiMessage(8);
        synchronized (this.manager.dialogs) {
            Iterator<String> it = this.manager.dialogs.keySet().iterator();
            while (it.hasNext()) {
                // Errors from one host's dismiss are swallowed, so the rest of the map is still
                // closed.
                try {
                    DialogHost host = this.manager.dialogs.get(it.next());
                    if (!(this.target == host || host == null)) {
                        host.dismiss();
                    }
                } catch (Error error) {

                } catch (Exception e) {

                }
            }
        }
        this.manager.postDelayed(new DismissTask(this), 50);
    }
}
