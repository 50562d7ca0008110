/*
 * Applies one countdown step on the button's thread: it shows the remaining seconds after the
 * label and clicks the button at zero.
 */
package com.qualarix.xscript;

final class CountdownTick implements Runnable {

    final int remaining;
    final CountdownTask task;

    CountdownTick(CountdownTask owner, int remaining) {
        this.task = owner;
        this.remaining = remaining;
    }

    @Override
    public final void run() {
        // With label "X" and 3 seconds left, the text reads "X (3)".
        task.button.setText(task.label + " (" + this.remaining + ")");
        if (this.remaining == 0) {
            task.button.performClick();
        }
    }
}
