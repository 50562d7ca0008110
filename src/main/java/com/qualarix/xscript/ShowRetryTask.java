/*
 * Retries a failed show by calling the manager's retryShow with the base id.
 */
package com.qualarix.xscript;

final class ShowRetryTask implements Runnable {

    final String id;
    final ShowDialogTask parent;

    ShowRetryTask(ShowDialogTask parent, String id) {
        this.parent = parent;
        this.id = id;
    }

    @Override
    public final void run() {
        this.parent.manager.retryShow(this.id);
    }
}
