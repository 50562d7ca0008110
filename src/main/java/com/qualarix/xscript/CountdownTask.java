/*
 * Runs off the UI thread, counting 10 down to 0 once a second and posting each value to the button
 * as a CountdownTick.
 */
package com.qualarix.xscript;

import android.widget.Button;

final class CountdownTask implements Runnable {

    final Button button;
    final String label;
    final UserCommandHandler owner;

    CountdownTask(final UserCommandHandler owner, final Button button, String label) {
        this.owner = owner;
        this.button = button;
        this.label = label;
    }

    @Override
    public final void run() {
        int remaining = 10;
        while (remaining >= 0) {
            // A hidden dialog skips that tick but not the count, so a dialog that is hidden at 0
            // gets no click.
            if (owner.dialog != null && owner.dialog.isShowing() && button != null) {
                button.post(new CountdownTick(this, remaining));
            }
            try {
                Thread.sleep(1000);
                remaining--;
            } catch (InterruptedException e) {
                XscriptLogger.logError(e);
                // An interrupt during the sleep stops the count with no click.
                break;
            }
        }
    }
}
