/*
 * Puts text read by ReadLogFileRunnable into the log detail view on the UI thread, skipping it
 * when that view hasn't been created.
 */
package com.qualarix.xscript;

final class SetLogTextRunnable implements Runnable {

    SetLogTextRunnable(ReadLogFileRunnable owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final void run() {
        if (this.owner.fragment.contentView != null) {
            this.owner.fragment.contentView.setText(this.text);
        }
    }

    final String text;
    final ReadLogFileRunnable owner;
}
