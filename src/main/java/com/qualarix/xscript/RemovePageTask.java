/*
 * Re-enters destroyPage on the main looper for a removal requested from another thread.
 */
package com.qualarix.xscript;

final class RemovePageTask implements Runnable {
    final PageRouter router;
    final Class page;

    RemovePageTask(PageRouter router, Class page) {
        this.router = router;
        this.page = page;
    }

    @Override
    public final void run() {
        router.destroyPage(page);
    }
}
