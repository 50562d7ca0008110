/*
 * Wraps a redraw request for one RadioGroupItem as a Runnable, so it can be posted to run later.
 */
package com.qualarix.xscript;

final class InvalidateTask implements Runnable {

    final RadioGroupItem view;
    final CommandEngine manager;

    InvalidateTask(final CommandEngine manager, final RadioGroupItem view) {
        this.manager = manager;
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.invalidate();
    }
}
