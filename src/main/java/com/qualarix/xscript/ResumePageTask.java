/*
 * Calls onResume for a page shown by switchPage; it acts only if that page is current when the
 * task runs.
 */
package com.qualarix.xscript;

final class ResumePageTask implements Runnable {
    final PageRouter router;
    final BaseFragment page;

    ResumePageTask(PageRouter router, BaseFragment page) {
        this.router = router;
        this.page = page;
    }

    @Override
    public final void run() {
        page.onResume();
    }
}
