/*
 * Posted by PageRouter.postMessage; on the main looper it delivers the message to the page only if
 * the page class is still in the router's map.
 */
package com.qualarix.xscript;

final class MessageDispatchTask implements Runnable {
    final PageRouter router;
    final Class page;
    final FragmentMessage message;
    final Object payload;

    MessageDispatchTask(PageRouter router, Class page, FragmentMessage message, Object payload) {
        this.router = router;
        this.page = page;
        this.message = message;
        this.payload = payload;
    }

    @Override
    public final void run() {
        try {
            if (router.pages.containsKey(page)) {
                BaseFragment targetPage = router.getOrCreatePage(page);
                if (targetPage != null) {
                    targetPage.onMessage(message, payload);
                }
            }
        } catch (Exception | Error e) {
        }
    }
}
