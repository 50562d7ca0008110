package com.qualarix.xscript;

/**
 * Re-enters switchPage on the UI thread with the page, backTarget, message and its data.
 */
final class SwitchPageTask implements Runnable {
    final PageRouter router;
    final Class page;
    final Class target;
    final FragmentMessage message;
    final Object data;

    SwitchPageTask(PageRouter router, Class page, Class target, FragmentMessage message, Object data) {
        this.router = router;
        this.page = page;
        this.target = target;
        this.message = message;
        this.data = data;
    }

    @Override
    public final void run() {
        router.switchPage(page, target, message, data);
    }
}
