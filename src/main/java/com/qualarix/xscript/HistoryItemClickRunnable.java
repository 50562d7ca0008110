/*
 * Hands one clicked release to ScriptHistoryFragment.installScript; onItemClick runs it in the
 * background, keeping install setup off the UI thread.
 */
package com.qualarix.xscript;

final class HistoryItemClickRunnable implements Runnable {

    HistoryItemClickRunnable(ScriptHistoryFragment fragment, ReleaseInfo item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final void run() {
        this.fragment.installScript(this.item);
    }

    final ReleaseInfo item;
    final ScriptHistoryFragment fragment;
}
