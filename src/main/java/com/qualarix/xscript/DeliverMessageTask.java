/*
 * Delivers a code to onEvent with null args, only if the page is still added and not detached when
 * the task runs.
 */
package com.qualarix.xscript;

final class DeliverMessageTask implements Runnable {
    final BaseFragment page;

    final int code;

    DeliverMessageTask(BaseFragment page, int code) {
        this.page = page;
        this.code = code;
    }

    @Override
    public final void run() {
        if (!page.isAdded()) {
            return;
        }
        if (page.isDetached()) {
            return;
        }

        page.onEvent(code, null);
    }
}
