/*
 * Runs the page's onPageHidden hook after BaseFragment.onPause.
 */
package com.qualarix.xscript;

final class PauseTask implements Runnable {
    final BaseFragment page;

    PauseTask(BaseFragment page) {
        this.page = page;
    }

    @Override
    public final void run() {
        page.onPageHidden();
    }
}
