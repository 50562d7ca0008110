/*
 * Scrolls the player service's logScroll to its bottom; PlayerServiceHandler posts it after each
 * appended log line.
 */
package com.qualarix.xscript;

import android.view.View;

final class ScrollToBottomTask implements Runnable {
    final PlayerServiceHandler handler;

    ScrollToBottomTask(PlayerServiceHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        handler.service.logScroll.fullScroll(View.FOCUS_DOWN);
    }
}
