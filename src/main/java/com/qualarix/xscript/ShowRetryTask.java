package com.qualarix.xscript;

final class ShowRetryTask implements Runnable {

    final String id;
    final ShowWindowTask2 parent;

    ShowRetryTask(ShowWindowTask2 o, String id) {
        this.parent = o;
        this.id = id;
    }

    @Override
    public final void run() {
        // Passes the base id back to the manager for another show attempt.
        this.parent.manager.retryShow(this.id);
    }
}
