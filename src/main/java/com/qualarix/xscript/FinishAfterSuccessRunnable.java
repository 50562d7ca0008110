/*
 * Runs after the two-second success message posted by InstallSuccessRunnable and removes the
 * history fragment's loading overlay, reached through the callback chain.
 */
package com.qualarix.xscript;

final class FinishAfterSuccessRunnable implements Runnable {

    FinishAfterSuccessRunnable(InstallSuccessRunnable successRunnable) {
        this.successRunnable = successRunnable;
    }

    @Override
    public final void run() {
        this.successRunnable.callback.downloadCallback.fragment.removeLoadingView();
    }

    final InstallSuccessRunnable successRunnable;
}
