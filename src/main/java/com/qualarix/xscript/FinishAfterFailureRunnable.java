/*
 * Runs after the two-second failure message posted by InstallFailedRunnable and removes that
 * fragment's loading overlay.
 */
package com.qualarix.xscript;

final class FinishAfterFailureRunnable implements Runnable {

    FinishAfterFailureRunnable(InstallFailedRunnable failedRunnable) {
        this.failedRunnable = failedRunnable;
    }

    @Override
    public final void run() {
        this.failedRunnable.fragment.removeLoadingView();
    }

    final InstallFailedRunnable failedRunnable;
}
