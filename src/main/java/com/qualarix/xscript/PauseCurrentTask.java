/*
 * Pauses whichever page is current when the task runs, reading router.currentPage then rather than
 * when the task is created.
 */
package com.qualarix.xscript;

final class PauseCurrentTask implements Runnable {
    final PageRouter router;

    PauseCurrentTask(PageRouter router) {
        this.router = router;
    }

    @Override
    public final void run() {
        router.currentPage.onPause();
    }
}
