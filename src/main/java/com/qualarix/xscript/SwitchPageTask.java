package com.qualarix.xscript;

/**
 * Re-enters switchPage on the UI thread with the page and backTarget only.
 */
final class SwitchPageTask implements Runnable {
    final PageRouter router;
    final Class page;
    final Class target;

    SwitchPageTask(PageRouter router, Class page, Class target) {
        this.router = router;
        this.page = page;
        this.target = target;
    }

    @Override
    public final void run() {
        router.switchPage(page, target);
    }
}
