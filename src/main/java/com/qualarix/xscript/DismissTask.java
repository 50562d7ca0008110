/*
 * Dismisses the parent's target window, the last one closed by DismissOthersTask.
 */
package com.qualarix.xscript;

final class DismissTask implements Runnable {

    final DismissOthersTask parent;

    DismissTask(DismissOthersTask parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        this.parent.target.dismiss();
    }
}
