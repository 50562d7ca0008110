package com.qualarix.xscript;

final class RefreshRunStateRunnable implements Runnable {
    final ScriptDetailFragment owner;

    RefreshRunStateRunnable(ScriptDetailFragment owner) {
        this.owner = owner;
    }

    /**
     * Reads loading when it runs, so the latest state wins.
     */
    @Override
    public void run() {
        if (owner.loading) {
            owner.showLoading("载入中...");
        } else {
            owner.removeLoadingView();
        }
    }
}
