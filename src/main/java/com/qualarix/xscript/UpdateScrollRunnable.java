/*
 * Posted after CaptureScrollPosRunnable, so updateScrollPosition runs with the freshly captured
 * position.
 */
package com.qualarix.xscript;

final class UpdateScrollRunnable implements Runnable {
    final ScriptDetailFragment owner;

    UpdateScrollRunnable(ScriptDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.updateScrollPosition();
    }
}
